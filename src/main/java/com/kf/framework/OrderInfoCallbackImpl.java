/*
 * Receives order info for a PayInfoRunnable and reports it through the pay object's payResult.
 */
package com.kf.framework;

import com.kf.framework.callback.OrderInfoCallback;

import org.json.JSONException;
import org.json.JSONObject;

class OrderInfoCallbackImpl extends OrderInfoCallback {
	final PayInfoRunnable parent;

	OrderInfoCallbackImpl(PayInfoRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void fail(int code, String message) {
		parent.pay.payResult(code, message);
	}

	@Override
	public void success(int code, String message, JSONObject response) {

		// status and desc are stored before payResult runs; if parsing fails, payResult still
		// runs, and any field not yet set keeps its earlier value.
		try {
			parent.pay.orderStatus = response.getJSONObject("data").getInt(
					"status");
			parent.pay.orderStatusMessage = response.getJSONObject("data")
					.getString("desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		parent.pay.payResult(code, message);
	}
}
