/*
 * The IPay plugin that pays through AgentOfxxzhushou. pay and getOrderInfo each post work to the
 * main thread, check that the agent is initialised and logged in, and then call the agent or
 * PayWrapper.getOrderInfo. The anonymous callbacks write orderId, orderStatus and
 * orderStatusMessage on this object, then report through actionResult, which leads to
 * PayWrapper.onPayResult. A successful payment that carries an order number is also recorded with
 * MILENORStatistic.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.kf.framework.callback.OrderInfoCallback;
import com.kf.framework.callback.PayCallback;
import com.kf.framework.exception.api.KFPayException;
import com.kf.framework.java.MILENORStatistic;
import com.kf.framework.java.MILENORUser;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Payxxzhushou implements IPay {

    private Activity activity;

    private Context context;

    private IPay adapter;

    /**
     * 构造函数 参数：上下文
     * 
     * @param context
     */
    public Payxxzhushou(Context context) {

        this.context = context;

        // A non-Activity context fails the cast; the ClassCastException is caught and a
        // KFPayException naming this class is thrown instead.
        try {
            this.activity = (Activity) context;
        } catch (Exception e) {
            throw new KFPayException(Payxxzhushou.class.getCanonicalName()
                    + " need activity context");
        }

        // PayWrapper.onPayResult uses this reference's class name as the native key.
        this.adapter = this;

    }

    private String orderStatusMessage;

    private String orderId;

    private int orderStatus;

    /**
     * 支付，参数可选
     * 
     * @param params
     */
    @Override
    public void pay(final HashMap<String, Object> params) {
        // When UXUtils.isFastRequest() reports true, the call returns at once and no listener
        // hears about it.
        if (UXUtils.isFastRequest()) {
            return;
        }
        taskOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 在登陆出错的情况下，回调，停止该方法
                if (checkPayWithLoginError()) {
                    return;
                }
                // The agent gets the Activity from the constructor and answers through onSuccess
                // or onFail.
                AgentOfxxzhushou.getInstance().pay(activity, params, new PayCallback() {
                    @Override
                    public void onSuccess(int code, String message, HashMap<String, Object> params) {
                        // Null params make the callback throw, so the success is never reported to
                        // listeners.
                        if (params == null) {
                            throw new KFPayException("params is null");
                        } else {
                            if (params.get("order_no") != null) {
                                // The order number is stored before the result goes out, so
                                // getOrderNo already returns it inside the listeners.
                                Payxxzhushou.this.orderId = params.get("order_no").toString();
                                Payxxzhushou.this.actionResult(code, message);
                                HashMap<String, String> recordParams = new HashMap<String, String>();

                                // For example, user id 42 on channel abc gives 42@abc.
                                recordParams.put("usermark", MILENORUser.getInstance().getUserId() + "@"
                                        + MILENORUser.getInstance().getChannel());
                                // A missing amount throws NullPointerException at this point,
                                // after the result has already been reported.
                                recordParams.put("amount", params.get("amount").toString());
                                recordParams.put("rolemark", "0");
                                // String.valueOf gives the text null for a missing name, but the
                                // next put then sends the literal productName instead of the
                                // encoded value.
                                String productName = String.valueOf(params.get("product_name"));
                                String encodedProductName = letParamsBase64(productName);
                                recordParams.put("productdesc",
                                        params.get("product_name") == null ? "productName" : encodedProductName);
                                recordParams.put("payname", "default");
                                // serverno is 1 when serverid is missing or null; otherwise it is
                                // the value's text.
                                if (params.containsKey("serverid")) {
                                    recordParams.put("serverno",
                                            params.get("serverid") != null ? params.get(
                                                    "serverid").toString() : "1");
                                } else {
                                    recordParams.put("serverno", "1");
                                }
                                String userName = MILENORUser.getInstance().getUserName();
                                // The user name is sent Base64-encoded, with the trailing newline
                                // that Base64.DEFAULT adds; empty while MILENORUser knows no user.
                                String userNameCode = userName == null ? "" : letParamsBase64(userName);
                                recordParams.put("username", userNameCode);
                                recordParams.put("ordernumber",
                                        params.get("order_no") != null ? params.get("order_no")
                                                .toString() : "1");
                                // grade comes from roleLevel, with 1 when it is missing.
                                recordParams.put(
                                        "grade",
                                        params.get("roleLevel") != null ? params.get("roleLevel")
                                                .toString() : "1");
                                MILENORStatistic.getInstance().recordPay(recordParams);
                            } else {
                                // Without an order number the stack trace is printed and the
                                // result still reaches listeners, but nothing is recorded in
                                // statistics and orderId keeps its old value.
                                KFPayException kx = new KFPayException("Order Number is empty");
                                kx.printStackTrace();
                                Payxxzhushou.this.actionResult(code, message);
                            }

                        }
                    }

                    // Uses the platform default charset, and Base64.DEFAULT adds line breaks and a
                    // trailing newline.
                    private String letParamsBase64(String text) {
                        return new String(Base64.encode(text.getBytes(), Base64.DEFAULT));
                    }

                    @Override
                    public void onFail(int code, String message, HashMap<String, Object> params) {
                        // With null params a stack trace is printed and the result still reaches
                        // the listeners.
                        if (params == null) {
                            KFPayException kfException = new KFPayException("pay params is Null");
                            kfException.printStackTrace();
                            Payxxzhushou.this.actionResult(code, message);
                        } else {
                            // orderId changes only when the reply has an order number, so a reply
                            // without one leaves the previous order's number in place.
                            if (params.get("order_no") != null) {
                                Payxxzhushou.this.orderId = params.get("order_no").toString();
                            }
                            Payxxzhushou.this.actionResult(code, message);
                        }

                    }

                });
            }
        });
    }

    /**
     * Goes through the same main-thread and login checks as pay, but with no fast-request guard.
     */
    @Override
    public void getOrderInfo(final HashMap<String, Object> params) {
        taskOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 在登陆出错的情况下，回调，停止该方法
                if (checkPayWithLoginError()) {
                    return;
                }

                // This callback is where orderStatus and orderStatusMessage are filled in for the
                // getters below.
                PayWrapper.getOrderInfo(params, new OrderInfoCallback() {

                    @Override
                    public void success(int code, String message, JSONObject data) {
                        // Parses first so that getOrderStatus and getOrderStatusMessage already
                        // hold the new values when listeners run; an answer that does not parse
                        // reports only PAYRESULT_ORDER_INFO_FAIL.
                        if (parseOrderInfo(data, message)) {
                            actionResult(code, message);
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        // Fail codes pass to listeners unchanged, and the stored status fields are
                        // left as they were.
                        actionResult(code, message);
                    }

                    private boolean parseOrderInfo(JSONObject data, String message) {
                        try {
                            // Expects {"data":{"status":int,"desc":string}}; on a JSON error
                            // listeners get PAYRESULT_ORDER_INFO_FAIL and false is returned.
                            Payxxzhushou.this.orderStatus = data.getJSONObject("data").getInt(
                                    "status");
                            Payxxzhushou.this.orderStatusMessage = data.getJSONObject("data")
                                    .getString("desc");
                            return true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            actionResult(PayWrapper.PAYRESULT_ORDER_INFO_FAIL, message);
                            return false;
                        }
                    }

                });
            }
        });
    }

    /**
     * 订单信息：单独获取订单
     * 
     * @return
     */
    @Override
    public String getOrderNo() {
        return orderId;
    }

    /**
     * 订单信息：单独获取状态值
     * 
     * @return
     */
    @Override
    public int getOrderStatus() {
        return orderStatus;
    }

    @Override
    public String getOrderStatusMessage() {
        return orderStatusMessage;
    }

    @Override
    public String toString() {
        // Gives, for example, orderId: A1 |orderStatus: 0 |orderStatusMessage: ok.
        String result = "orderId: " + orderId + " |" + "orderStatus: " + orderStatus + " |"
                + "orderStatusMessage: " + orderStatusMessage;
        return result;
    }

    /**
     * Reports PAYRESULT_INIT_FAIL to listeners and returns true so the caller stops.
     */
    private boolean checkMILENORInitError() {
        if (!AgentOfxxzhushou.getInstance().isInited()) {
            actionResult(PayWrapper.PAYRESULT_INIT_FAIL, "还未初始化");
            return true;
        }
        return false;
    }

    /**
     * The init check runs first, so an uninitialised agent reports code 6 and the login check is
     * skipped. Being logged out reports PAYRESULT_ORDER_INFO_FAIL (11), for pay as well as for
     * order info.
     */
    private boolean checkPayWithLoginError() {
        if (checkMILENORInitError()) {
            return true;
        }
        if (!AgentOfxxzhushou.getInstance().ismLogined()) {
            actionResult(PayWrapper.PAYRESULT_ORDER_INFO_FAIL, "未登陆!");
            return true;
        }
        return false;
    }

    /**
     * 支付结束回调ID;
     * 
     * @param result
     * @param messageId
     */
    private void actionResult(final int result, final int messageId) {
        // Resolves messageId as a string resource through the app context, which throws
        // KFRuntimeException when no KFApplication is set.
        PayWrapper.onPayResult(adapter, result, KFHelper.getAppContext().getString(messageId));
    }

    /**
     * Every path in this class reports through this overload, with the message passed through
     * unchanged.
     */
    private void actionResult(final int result, final String message) {
        PayWrapper.onPayResult(adapter, result, message);
    }

    /**
     * Name-only match over all public methods, so inherited names such as hashCode also count.
     */
    @Override
    public boolean isSupportFunction(String funName) {
        boolean rs = false;
        Method[] methods = Payxxzhushou.class.getMethods();
        for (Method method : methods) {
            if (method.getName().equals(funName)) {
                rs = true;
                break;
            }
        }
        return rs;
    }

    /**
     * If SDKPluginWrapper has neither a main-thread handler nor an Activity context, the task is
     * dropped and no listener is told.
     */
    private void taskOnMainThread(Runnable task) {
        SDKPluginWrapper.runOnMainThread(task);
    }

}
