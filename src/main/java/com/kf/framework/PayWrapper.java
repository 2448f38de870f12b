/*
 * Shared payment plumbing for the IPay plugins: result-code constants, three POST requests and the
 * result fan-out. getOrderId, getOrderInfo and simulatePay each queue a Volley request through
 * KFNetwork, whose success listener receives the caller's callback. onPayResult gives one result
 * first to the Java listener registered on MILENORPay and then to native code through
 * InvokeNative, keyed by the plugin's class name.
 */
package com.kf.framework;

import android.util.Base64;

import com.kf.framework.callback.OrderCallback;
import com.kf.framework.callback.OrderInfoCallback;
import com.kf.framework.callback.PayCallback;
import com.kf.framework.java.MILENORPay;
import com.kf.framework.listener.OrderInfoListener;
import com.kf.framework.listener.OrderSubmitListener;
import com.kf.framework.listener.SimulatePayListener;
import com.kf.framework.util.KFNetwork;
import com.kf.framework.util.RequestErrorUtil;
import com.kf.framework.volley.SDKRequestInstance;

import java.util.HashMap;

public class PayWrapper {

    /**
     * Codes 7 to 12 continue the documented 0 to 6 set below and cover paying, recharge,
     * order-number and order-info outcomes.
     */
    public static final int PAYRESULT_NOW_PAYING = 7;

    public static final int PAYRESULT_RECHARGE_SUCCESS = 8;

    public static final int PAYRESULT_ORDERNO_SUCCESS = 9;

    public static final int PAYRESULT_ORDERNO_FAIL = 10;

    public static final int PAYRESULT_ORDER_INFO_FAIL = 11;

    public static final int PAYRESULT_ORDER_INFO_SUCCESS = 12;

    public static final int PAYRESULT_PAYEXTENSION = 30000;

    /**
     * 支付结果 int 常量，支付成功
     */
    public static final int PAYRESULT_SUCCESS = 0;

    /**
     * 支付结果 int 常量，支付失败
     */
    public static final int PAYRESULT_FAIL = 1;

    /**
     * 支付结果 int 常量，支付取消
     */
    public static final int PAYRESULT_CANCEL = 2;

    /**
     * 支付结果 int 常量，支付网络错误
     */
    public static final int PAYRESULT_NETWORK_ERROR = 3;

    /**
     * 支付结果 int 常量，支付信息错误
     */
    public static final int PAYRESULT_PRODUCTIONINFOR_INCOMPLETE = 4;

    /**
     * 支付结果 int 常量，支付初始化成功;
     */
    public static final int PAYRESULT_INIT_SUCCESS = 5;

    /**
     * 支付结果 int 常量 ，支付初始化失败 ;
     */
    public static final int PAYRESULT_INIT_FAIL = 6;

    private static final String TAG = "PayWrapper";

    /**
     * Works on a copy so the caller's map is not altered. The success listener still receives the
     * original params, display fields included.
     */
    public static void getOrderId(HashMap<String, Object> params, OrderCallback orderCallback) {
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.putAll(params);
        // String.valueOf turns a missing value into the text null, so an absent order_no is sent
        // as the Base64 of that word. Base64.DEFAULT also adds a trailing newline.
        requestParams.put("order_no",
                new String(Base64.encode(
                        String.valueOf(requestParams.get("order_no")).getBytes(), Base64.DEFAULT)));
        requestParams.put("gameextend",
                new String(Base64.encode(String.valueOf(requestParams.get("gameextend")).getBytes(),
                        Base64.DEFAULT)));
        // These keys are removed from the copy before sending, so they never reach the submit
        // endpoint.
        requestParams.remove("coinname");
        requestParams.remove("rate");
        requestParams.remove("roleId");
        requestParams.remove("roleName");
        requestParams.remove("roleLevel");
        requestParams.remove("product_name");
        requestParams.remove("servername");

        // Network errors go to a NoopNetCallback rather than to orderCallback; only the
        // OrderSubmitListener gets orderCallback.
        KFNetwork.addRequest(SDKRequestInstance
                .postReq(
                        ":Volley:Tag:String",
                        "https://z.paysdk.example/order/submit/",
                        requestParams,
                        new OrderSubmitListener(params, orderCallback),
                        RequestErrorUtil.createErrorListener(new NoopNetCallback())));
    }

    public static void getOrderInfo(HashMap<String, Object> params, OrderInfoCallback orderInfoCallback) {
        // The params map is sent unchanged, with none of the encoding or key removal that
        // getOrderId does.
        KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String",
                "https://z.paysdk.example/order/result", params, new OrderInfoListener(orderInfoCallback),
                RequestErrorUtil.createErrorListener(new NoopNetCallback())));
    }

    /**
     * Called by every plugin shown here. If no listener is registered, only the native side is
     * told.
     */
    public static void onPayResult(IPay adapter, int code, String msg) {
        if (MILENORPay.getInstance().getListener() != null) {
            MILENORPay.getInstance().getListener().onCallBack(code, msg);
        }

        // The class name is given in JNI form; for example, com.kf.framework.PayKF becomes
        // com/kf/framework/PayKF.
        InvokeNative.nativePayCallBack(adapter.getClass().getName().replace(".", "/"), code, msg);
    }

    /**
     * Unlike the other two requests, network failures here reach the caller through
     * PayNetworkFailCallback wrapping payCallback.
     */
    public static void simulatePay(HashMap<String, Object> params, PayCallback payCallback) {
        KFNetwork.addRequest(SDKRequestInstance
                .postReq(
                        ":Volley:Tag:String",
                        "https://z.paysdk.example/order/simulate",
                        params,
                        new SimulatePayListener(params,
                                payCallback),
                        RequestErrorUtil.createErrorListener(new PayNetworkFailCallback(payCallback))));
    }

}
