/*
 * Sends the agent's logout outcome to the user's actionResult; success and failure are handled
 * alike, the response JSON is ignored, and this class leaves the logged-in flag unchanged.
 */
package com.kf.framework;

import com.kf.framework.callback.UserCallback;

import org.json.JSONObject;

class KuaifaLogoutCallback extends UserCallback {
	final LogoutFlowRunnable parent;

	KuaifaLogoutCallback(LogoutFlowRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onFail(int code, String message) {
		parent.user.actionResult(code, message);
	}

	@Override
	public void onSuccess(int code, String message, JSONObject response) {
		parent.user.actionResult(code, message);
	}
}
