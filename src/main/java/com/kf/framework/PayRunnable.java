/*
 * Starts payment through the family agent when logged in, with PayCallbackWrapper carrying the
 * outcome back to the PayKF; otherwise it reports code 1, unlike PayInfoRunnable's 11.
 */
package com.kf.framework;

import android.app.Activity;

import java.util.HashMap;

class PayRunnable implements Runnable {
	final PayKF pay;
	final HashMap params;

	PayRunnable(PayKF pay, HashMap params) {
		this.pay = pay;
		this.params = params;
	}

	@Override
	public void run() {
		if (!FamilyAgent.getInstance().ismLogined()) {
			pay.payResult(1, "未登陆!");
		} else {
			FamilyAgent.getInstance().pay((Activity) pay.mContext, params,
					new PayCallbackWrapper(this));
		}
	}
}
