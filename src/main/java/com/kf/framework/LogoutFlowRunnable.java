/*
 * Asks the agent to log out only when it is logged in; otherwise it returns without calling
 * actionResult, so no result is reported.
 */
package com.kf.framework;

import android.app.Activity;

class LogoutFlowRunnable implements Runnable {
	final Userkuaifa user;

	LogoutFlowRunnable(Userkuaifa user) {
		this.user = user;
	}

	@Override
	public void run() {
		if (AgentOfkuaifa.getInstance().ismLogined()) {
			AgentOfkuaifa.getInstance().logout((Activity) this.user.context,
					new KuaifaLogoutCallback(this));
		}
	}
}
