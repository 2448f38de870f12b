/*
 * Does the same as SimulateLoginRetryClickListener: calls UserWrapper.simulateLogin with argument
 * 1 and the user callback, then dismisses the dialog.
 */
package com.kf.framework;

import android.content.DialogInterface;

import com.kf.framework.callback.UserCallback;

class SimulateLoginRetryDialogListener implements
		DialogInterface.OnClickListener {
	final FamilyAgent agent;
	final UserCallback callback;

	SimulateLoginRetryDialogListener(
			FamilyAgent agent, UserCallback callback) {
		this.agent = agent;
		this.callback = callback;
	}

	public void onClick(DialogInterface dialog, int which) {
		UserWrapper.simulateLogin(1, callback);
		dialog.dismiss();
	}
}
