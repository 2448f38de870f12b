/*
 * Declares the Java side of the JNI bridge for login, payment, order queries, user data and
 * statistics calls. Every method is static and native, so its body must be registered from a
 * loaded native library, or the call throws UnsatisfiedLinkError. The payment and order-info calls
 * take Object-valued maps, while the game-entry and record calls take String-valued maps.
 */
package com.kf.framework;

import android.app.Activity;

import java.util.HashMap;

public class SDKNativeWrapper {

    /**
     * 初始化插件
     */
    public static native void nativeInitPlugins();

    /**
     * 登录方法
     */
    public static native void nativeLogin();

    /**
     * 注销登陆
     */
    public static native void nativeChangeAccount();

    /**
     * 支付
     * 
     * @param params
     */
    public static native void nativePay(HashMap<String, Object> params);

    /**
     * 退出所有游戏逻辑
     */
    public static native void nativeExit();

    /**
     * 退出登陆
     */
    public static native void nativeLogout();

    /**
     * 获取渠道ID
     * 
     * @return
     */
    public static native String nativeGetChannel();

    /**
     * 获取订单ID
     * 
     * @return
     */
    public static native String nativeGetOrderNo();

    /**
     * 获取订单状态
     * 
     * @return
     */
    public static native int nativeGetOrderStatus();

    /**
     * 获取订单状态描述
     * 
     * @return
     */
    public static native String nativeGetOrderStatusMessage();

    /**
     * 获取token
     * 
     * @return
     */
    public static native String nativeGetToken();

    /**
     * 获取OpenID
     * 
     * @return
     */
    public static native String nativeGetOpenId();

    /**
     * 获取UID
     * 
     * @return
     */
    public static native String nativeGetUserId();

    /**
     * 获取渠道UID
     * 
     * @return
     */
    public static native String nativeGetCid();

    /**
     * 获取用户昵称
     * 
     * @return
     */
    public static native String nativeGetUserName();

    /**
     * 进入游戏
     * 
     * @param params
     */
    public static native String nativeEnterGame(HashMap<String, String> params);

    /**
     * 增加游戏埋点
     */
    public static native void nativeRecordBtnClicked(HashMap<String, String> params);

    /**
     * Like the other record calls below, this passes a String-to-String map straight to native
     * code with no checks on the Java side.
     */
    public static native void nativeRecordRoleUp(HashMap<String, String> params);

    public static native void nativeRecordRoleCreate(HashMap<String, String> params);

    public static native void nativeRecordServerRoleInfo(HashMap<String, String> params);

    public static native void nativeRecordLogin(HashMap<String, String> params);

    public static native void nativeRecordPay(HashMap<String, String> params);

    /**
     * 获取key
     */
    public static native String getKey();

    /**
     * @param activity
     */
    public static native void nativeChangeContext(Activity activity);

    public static native void nativeUserCenter();

    /**
     * Takes the same Object-valued map type as nativePay, unlike the String-valued maps used by
     * the record calls.
     */
    public static native void nativeGetOrderInfo(HashMap<String, Object> params);
}
