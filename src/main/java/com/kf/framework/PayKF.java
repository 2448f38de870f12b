/*
 * Routes pay and order-info requests to the main thread. Each request first logs its parameters,
 * then posts a PayRunnable or PayInfoRunnable that receives this instance. Order number, status
 * and message sit in package-visible fields that the getters return unchanged. Results come back
 * through payResult, which shows them on the UI thread of the Activity the object was built with.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;

import com.kf.utils.KFLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PayKF implements IPay {

    private static final String TAG = "PayKF";
    Context mContext = null;
    IPay mAdapter = null;

	String orderNO ;
	/**
	 * Returned as is by getOrderStatus, so callers see -1 until something assigns a status.
	 */
	int orderStatus = -1;
	String orderStatusMessage ;

    public PayKF(Context context) {
        // The cast throws ClassCastException if the context is not an Activity, so this plugin can
        // only be built from an Activity; payResult depends on that.
        mContext = (Activity) context;
        mAdapter = this;
    }

    @Override
    public void pay(HashMap<String, Object> params) {
        // The log text looks like {amount:6 order_no:A1 }. Any exception here, such as a null map
        // or a key that is not a String, only logs an error, and the request is still posted
        // below.
        try {
            StringBuilder sb = new StringBuilder("");
            sb.append("{");
            Iterator iter = params.entrySet().iterator();
            for (; iter.hasNext();) {
                Map.Entry entry = (Map.Entry) iter.next();
                sb.append((String) entry.getKey()).append(":")
                        .append(entry.getValue()).append(" ");
            }
            sb.append("}");
            KFLog.d("kf_framework", "pay invoked and passed params is "
                    + sb.toString());
        } catch (Exception e) {
            KFLog.d("kf_framework", "pay invoked params error!! ");
        }

        // If SDKPluginWrapper has neither a main-thread handler nor an Activity context, the
        // runnable is never run.
        SDKPluginWrapper.runOnMainThread(new PayRunnable(this, params));
    }

    @Override
    public void getOrderInfo(HashMap<String, Object> params) {
        try {
            StringBuilder sb = new StringBuilder("");
            sb.append("{");
            Iterator iter = params.entrySet().iterator();
            for (; iter.hasNext();) {
                Map.Entry entry = (Map.Entry) iter.next();
                sb.append((String) entry.getKey()).append(":")
                        .append(entry.getValue()).append(" ");
            }
            sb.append("}");
            KFLog.d("kf_framework", "getOrderInfo invoked and passed params is "
                    + sb.toString());
        } catch (Exception e) {
            KFLog.d("kf_framework", "getOrderInfo invoked params error!! ");
        }
        // Same path as pay: the parameters are logged first, then the request runs on the main
        // thread.
        SDKPluginWrapper.runOnMainThread(new PayInfoRunnable(this, params));
    }

    @Override
    public String getOrderNo() {
        return orderNO;
    }

    @Override
    public int getOrderStatus() {
        return orderStatus;
    }

    @Override
    public String getOrderStatusMessage() {
        return orderStatusMessage;
    }

    /**
     * Matches by name only against every public method, inherited ones included, so a name such as
     * toString also returns true.
     */
    @Override
    public boolean isSupportFunction(String funName) {
        boolean rs = false;
        Method[] methods = PayKF.class.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(funName)) {
                rs = true;
                break;
            }
        }
        return rs;
    }

    /**
     * The code and message are handed to a ToastPayRunnable together with this instance, and it is
     * run on the Activity's UI thread.
     */
    public void payResult(int code, String msg) {
        ((Activity) mContext).runOnUiThread(new ToastPayRunnable(this, msg,
                code));
    }

}
