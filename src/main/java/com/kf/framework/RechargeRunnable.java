/*
 * Holds one order's details and, when run, calls GWPlatform recharge with the agent's activity and
 * uid, sending the outcome to RechargeResultListener.
 */
package com.kf.framework;

import com.hjr.sdkkit.gameplatform.impl.GWPlatform;

import java.util.HashMap;

class RechargeRunnable implements Runnable {
	final PayOrderCallback parent;
	final String orderId;
	final String productName;
	final String serverName;
	final int amount;
	final HashMap extras;

	RechargeRunnable(PayOrderCallback parent,
			String orderId, String productName, String serverName, int amount,
			HashMap extras) {
		this.parent = parent;
		this.orderId = orderId;
		this.productName = productName;
		this.serverName = serverName;
		this.amount = amount;
		this.extras = extras;
	}

	@Override
	public void run() {
		// PayOrderCallback posts this to the UI thread; agent.uid is read when it runs, not when
		// the order was created, and the literal true is passed the same for every order.
		GWPlatform.getInstance().recharge(
				this.parent.agent.mActivity, this.parent.agent.uid,
				this.orderId, this.productName, this.serverName, true,
				this.amount, new RechargeResultListener(this));
	}
}
