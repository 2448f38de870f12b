/*
 * Builds a short toast through ToastBuilder with the pay message, then passes the code and message
 * to PayWrapper.onPayResult with the pay object's adapter.
 */
package com.kf.framework;

import android.widget.Toast;

import com.kf.utils.ToastBuilder;

class ToastPayRunnable implements Runnable {
	final PayKF pay;
	final String message;
	final int code;

	ToastPayRunnable(PayKF pay, String message, int code) {
		this.pay = pay;
		this.message = message;
		this.code = code;
	}

	@Override
	public void run() {
		ToastBuilder.make(pay.mContext, this.message, Toast.LENGTH_SHORT);
		PayWrapper.onPayResult(this.pay.mAdapter, this.code,
				this.message);
	}
}
