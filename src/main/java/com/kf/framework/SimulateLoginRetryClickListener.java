/*
 * Dialog button handler that starts a simulated login through UserWrapper with argument 1, unlike
 * the guest handlers' 0, passes the user callback on, then dismisses the dialog.
 */
package com.kf.framework;

import android.content.DialogInterface;

import com.kf.framework.callback.UserCallback;

class SimulateLoginRetryClickListener implements
		DialogInterface.OnClickListener {
	final FamilyAgent agent;
	final UserCallback callback;

	SimulateLoginRetryClickListener(FamilyAgent agent,
			UserCallback callback) {
		this.agent = agent;
		this.callback = callback;
	}

	public void onClick(DialogInterface dialog, int which) {
		UserWrapper.simulateLogin(1, callback);
		dialog.dismiss();
	}
}
