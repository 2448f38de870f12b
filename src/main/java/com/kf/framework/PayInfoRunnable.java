/*
 * Looks up order info for the given params when the family agent is logged in; otherwise it
 * reports code 11 to the pay object and makes no request.
 */
package com.kf.framework;

import java.util.HashMap;

class PayInfoRunnable implements Runnable {
	final PayKF pay;
	final HashMap params;

	PayInfoRunnable(PayKF pay, HashMap params) {
		this.pay = pay;
		this.params = params;
	}

	@Override
	public void run() {
		if (!FamilyAgent.getInstance().ismLogined()) {
			pay.payResult(11, "未登陆!");
		} else {
			PayWrapper.getOrderInfo(params, new OrderInfoCallbackImpl(this));
		}
	}
}
