/*
 * Turns the platform recharge result into a call on the pay callback held by the PayOrderCallback
 * two levels up: code 0 on success, 1 on failure, each with the order's extras map.
 */
package com.kf.framework;

import com.hjr.sdkkit.gameplatform.data.bean.RechargeResult;
import com.hjr.sdkkit.gameplatform.impl.IOnRechargeListener;

class RechargeResultListener implements IOnRechargeListener {
	final RechargeRunnable parent;

	RechargeResultListener(RechargeRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onRecharge(RechargeResult rechargeResult) {
		if (rechargeResult.isSuccess()) {
			this.parent.parent.callback.onSuccess(0, "支付成功", this.parent.extras);
		} else {
			this.parent.parent.callback.onFail(1, "支付失败", this.parent.extras);
		}
	}
}
