/*
 * Handles the result of FamilyAgent.userLogin. A failure clears the UserKF and agent login flags;
 * a success stores the user info, sets both flags and shows the float menu. In either case UserKF
 * is notified last, after the state has changed.
 */
package com.kf.framework;

import com.kf.framework.callback.UserCallback;

import org.json.JSONObject;

class LoginCallback extends UserCallback {
	final LoginTask task;
	
	LoginCallback(LoginTask task){
		this.task = task;
	}

	@Override
	public void onFail(int code, String msg) {
		UserKF.ifLogin = false;
		FamilyAgent.getInstance().setmLogined(false);
		task.userKF.actionResult(code, msg);
	}

	@Override
	public void onSuccess(int code, String msg, JSONObject info) {
		task.userKF.userInfo = info;
		UserKF.ifLogin = true;
		FamilyAgent.getInstance().setmLogined(true);
		FamilyAgent.getInstance().showFloatMenu();
		task.userKF.actionResult(code, msg);
	}
}
