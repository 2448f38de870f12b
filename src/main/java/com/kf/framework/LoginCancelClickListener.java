/*
 * Dialog button handler that reports a login failure to the callback with code 3 and a fixed
 * message, then dismisses the dialog, so the callback runs before the dialog closes.
 */
package com.kf.framework;

import android.content.DialogInterface;

import com.kf.framework.callback.UserCallback;

class LoginCancelClickListener implements DialogInterface.OnClickListener {
	final FamilyAgent agent;
	final UserCallback callback;

	LoginCancelClickListener(FamilyAgent agent, UserCallback callback) {
		this.agent = agent;
		this.callback = callback;
	}

	public void onClick(DialogInterface dialog, int which) {
		callback.onFail(3, "登录失败");
		dialog.dismiss();
	}
}
