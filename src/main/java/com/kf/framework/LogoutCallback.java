/*
 * Handles the result of FamilyAgent.logout. A failure only forwards the code and message; a
 * success forwards them first and then clears both login flags and hides the float menu, so UserKF
 * is notified before the state changes.
 */
package com.kf.framework;

import com.kf.framework.callback.UserCallback;

import org.json.JSONObject;

class LogoutCallback extends UserCallback {
	final LogoutTask task;
	
	LogoutCallback(LogoutTask task){
		this.task = task;
	}

	@Override
	public void onFail(int code, String msg) {
		task.userKF.actionResult(code, msg);		
	}

	@Override
	public void onSuccess(int code, String msg, JSONObject info) {
		task.userKF.actionResult(code, msg);		
		UserKF.ifLogin = false;
		FamilyAgent.getInstance().setmLogined(false);
		FamilyAgent.getInstance().hideFloatMenu();
	}
	
}
