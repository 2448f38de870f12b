/*
 * Dialog button handler that starts a simulated login through UserWrapper with argument 0, the
 * value the retry handlers replace with 1, passes the user callback on, then dismisses the dialog.
 */
package com.kf.framework;

import android.content.DialogInterface;

import com.kf.framework.callback.UserCallback;

class SimulateLoginGuestClickListener implements
		DialogInterface.OnClickListener {
	final FamilyAgent agent;
	final UserCallback callback;

	SimulateLoginGuestClickListener(FamilyAgent agent,
			UserCallback callback) {
		this.agent = agent;
		this.callback = callback;
	}

	public void onClick(DialogInterface dialog, int which) {
		UserWrapper.simulateLogin(0, callback);
		dialog.dismiss();
	}
}
