/*
 * User plugin contract covering login, account switch, logout, exit and the user center, plus
 * getters for the channel's token, user name, user id, open id and channel tag.
 */
package com.kf.framework;

import android.app.Activity;

public interface IUser {
    /**
     * Plugin type 0, distinct from 1 in IStatistic and 2 in IPay.
     */
    final static int PluginType = 0;

    /*
     * 切换上下文
     */
    public void changeContext(Activity mActivity);

    /*
     * 用户登陆
     */
    public void login();

    /*
     * 切换账号
     */
    public void changeAccount();

    /*
     * 退出账号
     */
    public void logout();

    /*
     * 退出游戏
     */
    public void exit();

    /*
     * 获取各个渠道SDK用户信息
     */
    public String getToken();

    public String getUserName();

    public String getUserId();

    public String getOpenId();

    /*
     * 获取游戏内的渠道标识
     */
    public String getChannel();

    /*
     * 用户中心
     */
    public void userCenter();

    /*
     * 是否支持某个接口
     */
    public boolean isSupportFunction(String function);
}
