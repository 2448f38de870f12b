/*
 * Opens the agent's user center on the user's context, cast to Activity, only when logged in;
 * otherwise it does nothing.
 */
package com.kf.framework;

import android.app.Activity;

class UserCenterOpenRunnable implements Runnable {
	final Userkuaifa user;

	UserCenterOpenRunnable(Userkuaifa user) {
		this.user = user;
	}

	@Override
	public void run() {
		if (AgentOfkuaifa.getInstance().ismLogined()) {
			AgentOfkuaifa.getInstance().userCenter((Activity) user.context);
		}
	}
}
