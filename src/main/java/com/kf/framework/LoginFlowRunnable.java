/*
 * Starts login through the agent once it has been initialised; otherwise it reports code 3 at
 * once, and no platform call is made.
 */
package com.kf.framework;

import android.app.Activity;

class LoginFlowRunnable implements Runnable {
	final Userkuaifa user;

	LoginFlowRunnable(Userkuaifa user) {
		this.user = user;
	}

	@Override
	public void run() {
		if (!AgentOfkuaifa.getInstance().isInited()) {
			user.actionResult(3, "尚未初始化");
		} else {
			AgentOfkuaifa.getInstance().userLogin((Activity) user.context,
					new KuaifaLoginCallback(this));
		}
	}
}
