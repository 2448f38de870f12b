/*
 * Handles the order request made by the pay confirm dialog. On failure it reports code 10 with the
 * original params. On success it builds a new map holding only the returned order_no under
 * "orderid" and passes it to PayWrapper.simulatePay.
 */
package com.kf.framework;

import com.kf.framework.callback.OrderCallback;

import java.util.HashMap;

class OrderIdCallback extends OrderCallback {

	final PayConfirmClickListener parent;

	OrderIdCallback(PayConfirmClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void getOrderFail(int resultCode, String resultMessage) {
		parent.callback.onFail(10, resultMessage,
				parent.params);
	}

	@Override
	public void getOrderSuccess(int resultCode,
			HashMap<String, Object> resultParams) {
		HashMap<String, Object> orderParams = new HashMap<String, Object>();
		orderParams.put("orderid", resultParams.get("order_no").toString());
		PayWrapper.simulatePay(orderParams, this.parent.callback);
	}
}
