/*
 * Does the same as SimulateLoginGuestClickListener: calls UserWrapper.simulateLogin with argument
 * 0 and this callback, then dismisses the dialog after the call is made.
 */
package com.kf.framework;

import android.content.DialogInterface;

import com.kf.framework.callback.UserCallback;

class SimulateLoginGuestDialogListener implements
		DialogInterface.OnClickListener {
	final FamilyAgent agent;
	final UserCallback callback;

	SimulateLoginGuestDialogListener(
			FamilyAgent agent, UserCallback callback) {
		this.agent = agent;
		this.callback = callback;
	}

	public void onClick(DialogInterface dialog, int which) {
		UserWrapper.simulateLogin(0, this.callback);
		dialog.dismiss();
	}
}
