/*
 * Confirm button handler for a pay dialog: it requests an order id for the stored params, with
 * OrderIdCallback handling the reply, then dismisses the dialog.
 */
package com.kf.framework;

import com.kf.framework.callback.PayCallback;
import com.kf.widget.dialog.KFAlertDialog;

import java.util.HashMap;

class PayConfirmClickListener implements KFAlertDialog.OnKFDialogClickListener {
	final FamilyAgent agent;
	final HashMap params;
	final PayCallback callback;

	PayConfirmClickListener(FamilyAgent agent, HashMap params,
			PayCallback callback) {
		this.agent = agent;
		this.params = params;
		this.callback = callback;
	}

	public void onClick(KFAlertDialog dialog) {
		PayWrapper.getOrderId(this.params, new OrderIdCallback(this));
		dialog.dismiss();
	}
}
