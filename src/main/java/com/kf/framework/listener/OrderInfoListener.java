/*
 * Turns the server's answer to an order query into a single OrderInfoCallback call, success or
 * fail, with a malformed answer counted as a failure.
 */
package com.kf.framework.listener;

import com.android.volleyplus.Response;
import com.kf.framework.PayWrapper;
import com.kf.framework.callback.OrderInfoCallback;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the order query. Result 0 hands the whole answer (data.status, data.desc) to success
 * with code 0; anything else is fail (PAYRESULT_ORDER_INFO_FAIL) with the server's errorinfo.
 */
public class OrderInfoListener implements Response.Listener {
    private final OrderInfoCallback callback;

    public OrderInfoListener(OrderInfoCallback callback) {
        this.callback = callback;
    }

    public void handleOrderInfoResponse(JSONObject response) {
        KFLog.d("framework_orderInfoResponse:" + response);
        try {
            // getJSONObject and getInt throw JSONException when info or result is absent or of the
            // wrong type, which sends control to the catch below.
            JSONObject info = response.getJSONObject("info");
            if (info.getInt("result") == 0) {
                callback.success(0, info.optString("errorinfo"), response);
            } else {
                callback.fail(PayWrapper.PAYRESULT_ORDER_INFO_FAIL, info.optString("errorinfo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed answer gets the same fail code as a refused query, but with a fixed
            // message, since there is no errorinfo to pass on.
            callback.fail(PayWrapper.PAYRESULT_ORDER_INFO_FAIL, "订单数据错误");
        }
    }

    @Override
    public void onResponse(Object response) {
        handleOrderInfoResponse((JSONObject) response);
    }
}
