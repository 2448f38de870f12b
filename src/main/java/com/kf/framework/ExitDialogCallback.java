/*
 * Handles the result of FamilyAgent.exitDialog for ExitDialogTask. Both outcomes forward the code
 * and message to UserKF; a success first releases the float menu and clears UserKF.ifLogin.
 */
package com.kf.framework;

import com.kf.framework.callback.UserCallback;

import org.json.JSONObject;

class ExitDialogCallback extends UserCallback{
	final ExitDialogTask task;
	
	ExitDialogCallback(ExitDialogTask task){
		this.task = task;
	}
	@Override
	public void onFail(int code, String msg) {
		task.userKF.actionResult(code, msg);
	}
	
	
	@Override
	public void onSuccess(int code, String msg, JSONObject info) {
		FamilyAgent.getInstance().releaseFloatMenu();
		UserKF.ifLogin = false;
		task.userKF.actionResult(code, msg);
	}
}
