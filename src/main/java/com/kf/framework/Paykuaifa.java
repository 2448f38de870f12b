/*
 * A lighter IPay plugin than PayKF: pay and getOrderInfo only post a PayTask or OrderInfoTask that
 * receives this instance to the main thread. The order fields are package-visible and returned
 * unchanged by the getters. payResult hands results straight to PayWrapper.onPayResult with no UI
 * work.
 */
package com.kf.framework;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.HashMap;

public class Paykuaifa implements IPay {
    Context context;
    /**
     * Always this instance; PayWrapper uses its class name to reach native code.
     */
    private IPay adapter;

    String orderId;

    String orderStatusMsg;

    int orderStatus;

    public Paykuaifa(Context context) {
        this.context = context;
        this.adapter = this;
    }

    @Override
    public void getOrderInfo(HashMap<String, Object> params) {
        SDKPluginWrapper.runOnMainThread(new OrderInfoTask(this, params));
    }

    @Override
    public String getOrderNo() {
        return orderId;
    }

    @Override
    public int getOrderStatus() {
        return orderStatus;
    }

    @Override
    public String getOrderStatusMessage() {
        return orderStatusMsg;
    }

    /**
     * Name-only match over all public methods, including those inherited from Object.
     */
    @Override
    public boolean isSupportFunction(String funName) {
        boolean rs = false;
        Method[] methods = Paykuaifa.class.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(funName)) {
                rs = true;
                break;
            }
        }
        return rs;
    }

    @Override
    public void pay(HashMap<String, Object> params) {
        SDKPluginWrapper.runOnMainThread(new PayTask(this, params));
    }

    /**
     * Results go to PayWrapper.onPayResult, which calls the registered Java listener and then
     * native code.
     */
    public void payResult(int code, String msg) {
        PayWrapper.onPayResult(adapter, code, msg);
    }

}
