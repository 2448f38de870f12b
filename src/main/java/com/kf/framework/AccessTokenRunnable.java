/*
 * Runnable that requests an access token for the agent's uid from UserWrapper and hands the reply
 * to the login listener's callback.
 */
package com.kf.framework;

import org.json.JSONObject;

class AccessTokenRunnable implements Runnable {
	final LoginResultListener parent;

	AccessTokenRunnable(LoginResultListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		UserWrapper.getAccessToken(this.parent.agent.uid,
				new JSONObject(), this.parent.callback);
	}
}
