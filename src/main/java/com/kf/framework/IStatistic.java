/*
 * Statistics plugin contract: record server and role info, logins, payments, role creation,
 * level-ups and button clicks, each as a parameter map, and report which functions are supported.
 */
package com.kf.framework;

import java.util.HashMap;

public interface IStatistic {
    /**
     * Plugin type 1, distinct from 0 in IUser and 2 in IPay.
     */
    final static int PluginType = 1;

    /*
     * 记录服务器与角色等信息
     */
    public void recordServerRoleInfo(HashMap<String, Object> params);

    /*
     * 记录角色登入
     */
    public void recordLogin(HashMap<String, Object> params);

    /*
     * 记录支付
     */
    public void recordPay(HashMap<String, Object> params);

    /*
     * 记录角色创建
     */
    public void recordRoleCreate(HashMap<String, Object> params);

    /*
     * 记录角色升级
     */
    public void recordRoleUp(HashMap<String, Object> params);

    /*
     * 记录按钮
     */
    public void recordBtnClicked(HashMap<String, Object> params);

    /*
     * 是否支持某个接口
     */
    public boolean isSupportFunction(String function);

}
