/*
 * Turns the server's answer to an order submit into a single OrderCallback call. Each listener is
 * built for one request and holds that request's params, so a success can return them with the new
 * order number.
 */
package com.kf.framework.listener;

import com.android.volleyplus.Response;
import com.kf.framework.PayWrapper;
import com.kf.framework.callback.OrderCallback;
import com.kf.utils.KFLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the order submit. Result 0 hands the caller's params plus "order_no" from data to
 * getOrderSuccess (PAYRESULT_ORDERNO_SUCCESS); anything else is getOrderFail
 * (PAYRESULT_ORDERNO_FAIL) with the server's errorinfo.
 */
public class OrderSubmitListener implements Response.Listener {
    private final HashMap<String, Object> params;
    private final OrderCallback callback;

    public OrderSubmitListener(HashMap<String, Object> params, OrderCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    public void handleOrderResponse(JSONObject response) {
        KFLog.d("framework_orderSubmitResponse:" + response);
        try {
            JSONObject info = response.getJSONObject("info");
            if (info.getInt("result") == 0) {
                // Adding order_no to a copy leaves the caller's map unchanged: {amount=6} stays as
                // it is, and only the copy becomes {amount=6, order_no=…}.
                HashMap<String, Object> orderParams = new HashMap<String, Object>(params);
                // If result is 0 but data.order_no is missing, this still throws JSONException and
                // ends in getOrderFail, so success is never reported without an order number.
                orderParams.put("order_no", response.getJSONObject("data").getString("order_no"));
                callback.getOrderSuccess(PayWrapper.PAYRESULT_ORDERNO_SUCCESS, orderParams);
            } else {
                callback.getOrderFail(PayWrapper.PAYRESULT_ORDERNO_FAIL, info.optString("errorinfo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.getOrderFail(PayWrapper.PAYRESULT_ORDERNO_FAIL, "订单数据错误");
        }
    }

    @Override
    public void onResponse(Object response) {
        handleOrderResponse((JSONObject) response);
    }
}
