/*
 * Passes the exit dialog's result to the user object: success and failure both end in actionResult
 * with the given code and message, and the response JSON is dropped.
 */
package com.kf.framework;

import com.kf.framework.callback.UserCallback;

import org.json.JSONObject;

class KuaifaExitDialogCallback extends UserCallback {
	final ExitDialogRunnable parent;

	KuaifaExitDialogCallback(ExitDialogRunnable parent) {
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
