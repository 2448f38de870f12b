/*
 * Receives the created order for an agent payment and starts the platform recharge on the UI
 * thread with the order's fields.
 */
package com.kf.framework;

import com.kf.framework.callback.OrderCallback;
import com.kf.framework.callback.PayCallback;

import java.util.HashMap;

class PayOrderCallback extends OrderCallback {
	final AgentOfkuaifa agent;
	final PayCallback callback;

	PayOrderCallback(AgentOfkuaifa agent,
			PayCallback callback) {
		this.agent = agent;
		this.callback = callback;
	}

	@Override
	public void getOrderFail(int resultCode, String resultMessage) {
		this.callback.onFail(10, resultMessage);
	}

	@Override
	public void getOrderSuccess(int resultCode,
			HashMap<String, Object> resultParams) {
		// amount, product_name and order_no must be present, and amount must parse as an int,
		// because these reads sit outside the try block; only servername falls back to "unknown".
		int amount = Integer.parseInt(resultParams.get("amount").toString());
		String productName = resultParams.get("product_name").toString();
		String orderId = resultParams.get("order_no").toString();
		String serverName = resultParams.get("servername") != null ? resultParams
				.get("servername").toString() : "unknown";
		try {
			// The whole resultParams map goes along as extras, so the recharge listener hands it
			// back with the final result.
			this.agent.mActivity.runOnUiThread(new RechargeRunnable(this,
					orderId, productName, serverName, amount, resultParams));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
