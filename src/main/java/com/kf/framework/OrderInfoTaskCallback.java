/*
 * Copies the order status and its description from the response's data object into Paykuaifa, then
 * reports the code and message through payResult, on success and failure alike.
 */
package com.kf.framework;

import com.kf.framework.callback.OrderInfoCallback;

import org.json.JSONException;
import org.json.JSONObject;

class OrderInfoTaskCallback extends OrderInfoCallback {
    final OrderInfoTask task;

    OrderInfoTaskCallback(OrderInfoTask task) {
        this.task = task;
    }

    public void success(int code, String message, JSONObject info) {
        try {
            this.task.paykuaifa.orderStatus = info.getJSONObject("data").getInt("status");
            this.task.paykuaifa.orderStatusMsg = info.getJSONObject("data").getString("desc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.task.paykuaifa.payResult(code, message);
    }

    public void fail(int code, String message) {
        this.task.paykuaifa.payResult(code, message);
    }
}
