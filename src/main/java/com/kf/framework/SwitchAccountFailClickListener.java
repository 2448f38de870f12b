/*
 * Dialog button handler that reports a failed account switch to the user callback as code 8, then
 * dismisses the dialog, so the callback runs before the dialog closes.
 */
package com.kf.framework;

import android.content.DialogInterface;

import com.kf.framework.callback.UserCallback;

class SwitchAccountFailClickListener implements
		DialogInterface.OnClickListener {
	final FamilyAgent agent;
	final UserCallback callback;

	SwitchAccountFailClickListener(
			FamilyAgent agent, UserCallback callback) {
		this.agent = agent;
		this.callback = callback;
	}

	public void onClick(DialogInterface dialog, int which) {
		callback.onFail(8, "切换账号失败");
		dialog.dismiss();
	}
}
