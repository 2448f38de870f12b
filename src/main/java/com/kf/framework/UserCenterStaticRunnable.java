/*
 * Works like UserCenterOpenRunnable but checks and calls FamilyAgent instead of AgentOfkuaifa; it
 * does nothing when not logged in.
 */
package com.kf.framework;

import android.app.Activity;

class UserCenterStaticRunnable implements Runnable {
	final Userkuaifa user;

	UserCenterStaticRunnable(Userkuaifa user) {
		this.user = user;
	}

	@Override
	public void run() {
		if (FamilyAgent.getInstance().ismLogined()) {
			FamilyAgent.getInstance().userCenter((Activity) user.context);
		}
	}

}
