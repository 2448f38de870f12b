/*
 * Adapts a pay callback to the PayKF of a PayRunnable; both outcomes record the order number when
 * one is given and then call payResult.
 */
package com.kf.framework;

import com.kf.framework.callback.PayCallback;

import java.util.HashMap;

class PayCallbackWrapper extends PayCallback {
	final PayRunnable parent;

	PayCallbackWrapper(PayRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(int result, String message, HashMap<String, Object> params) {
		// The order id is copied only when params is non-null and has an "orderid" key; otherwise
		// orderNO keeps its previous value.
		if ((params != null) && (params.containsKey("orderid"))) {
			parent.pay.orderNO = params.get("orderid").toString();
		}
		parent.pay.payResult(result, message);
	}

	@Override
	public void onFail(int result, String message, HashMap<String, Object> params) {
		if ((params != null) && (params.containsKey("orderid"))) {
			parent.pay.orderNO = params.get("orderid").toString();
		}
		parent.pay.payResult(result, message);
	}
}
