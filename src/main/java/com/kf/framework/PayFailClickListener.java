/*
 * Dialog button handler that reports a payment failure with code 1 and the stored params, then
 * dismisses the dialog; no order request is made on this path.
 */
package com.kf.framework;

import com.kf.framework.callback.PayCallback;
import com.kf.widget.dialog.KFAlertDialog;

import java.util.HashMap;

class PayFailClickListener implements KFAlertDialog.OnKFDialogClickListener {
	final FamilyAgent agent;
	final PayCallback callback;
	final HashMap params;

	PayFailClickListener(FamilyAgent agent, PayCallback callback,
			HashMap params) {
		this.agent = agent;
		this.callback = callback;
		this.params = params;
	}

	public void onClick(KFAlertDialog dialog) {
		this.callback.onFail(1, "支付失败", this.params);
		dialog.dismiss();
	}
}
