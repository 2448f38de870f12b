/*
 * Opens the agent's exit dialog on the user's context, which must be an Activity because it is
 * cast, and sends the outcome back through KuaifaExitDialogCallback.
 */
package com.kf.framework;

import android.app.Activity;

class ExitDialogRunnable implements Runnable {
	final Userkuaifa user;

	ExitDialogRunnable(Userkuaifa user) {
		this.user = user;
	}

	@Override
	public void run() {
		AgentOfkuaifa.getInstance().exitDialog((Activity) user.context,
				new KuaifaExitDialogCallback(this));
	}
}
