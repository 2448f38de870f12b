/*
 * Payment plugin contract: start a payment, request order details, then read back the status code,
 * message and order number.
 */
package com.kf.framework;

import java.util.HashMap;

public interface IPay {
    /**
     * Plugin type 2, distinct from 0 in IUser and 1 in IStatistic.
     */
    final static int PluginType = 2;

    /*
     * 支付 充值／购买 功能
     */
    public void pay(HashMap<String, Object> params);

    /*
     * 获取支付的详细信息
     */
    public void getOrderInfo(HashMap<String, Object> params);

    /*
     * 获取返回的支付状态码
     */
    public int getOrderStatus();

    /*
     * 获取返回的支付状态信息
     */
    public String getOrderStatusMessage();

    /*
     * 获取返回的支付订单号
     */
    public String getOrderNo();

    /*
     * 是否支持某个接口
     */
    public boolean isSupportFunction(String function);
}
