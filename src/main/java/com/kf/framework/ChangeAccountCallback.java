/*
 * Receives the result of FamilyAgent.changeAccount for ChangeAccountTask. A failure reports code
 * 8; a success stores the new user info, marks the agent and UserKF as logged in, and reports code
 * 7.
 */
package com.kf.framework;

import com.kf.framework.callback.UserCallback;

import org.json.JSONObject;

class ChangeAccountCallback extends UserCallback {
	final ChangeAccountTask task;
	
	ChangeAccountCallback(ChangeAccountTask task){
		this.task = task;
	}

	@Override
	public void onFail(int code, String msg) {
		task.userKF.actionResult(8, msg);		
	}

	@Override
	public void onSuccess(int code, String msg, JSONObject info) {
		task.userKF.userInfo = info;
		FamilyAgent.getInstance().setmLogined(true);
		task.userKF.actionResult(7, msg);		
		UserKF.ifLogin = true;
	}
}
