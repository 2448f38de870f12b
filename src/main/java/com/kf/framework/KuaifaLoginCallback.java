/*
 * Handles the login outcome for a LoginFlowRunnable. On success it copies guid, openid, token and
 * cp from the response's data object into the user, sets the agent's logged-in flag and reports
 * the result.
 */
package com.kf.framework;

import com.kf.framework.callback.UserCallback;

import org.json.JSONException;
import org.json.JSONObject;

class KuaifaLoginCallback extends UserCallback {
	final LoginFlowRunnable parent;

	KuaifaLoginCallback(LoginFlowRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onFail(int code, String message) {
		AgentOfkuaifa.getInstance().setmLogined(false);
		parent.user.actionResult(code, message);
	}

	@Override
	public void onSuccess(int code, String message, JSONObject response) {

		try {
			// If any of the four keys is missing, the catch block calls onFail(3), which clears
			// the logged-in flag; fields read before the missing key stay set on the user.
			parent.user.loginUserId = response.getJSONObject("data")
					.getString("guid");
			parent.user.openId = response.getJSONObject("data").getString(
					"openid");
			parent.user.token = response.getJSONObject("data").getString(
					"token");
			parent.user.channel = response.getJSONObject("data").getString(
					"cp");
			AgentOfkuaifa.getInstance().setmLogined(true);
			parent.user.actionResult(code, message);
		} catch (JSONException e) {
			e.printStackTrace();
			onFail(3, "登录失败");
		}
	}
}
