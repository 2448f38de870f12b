/*
 * Handles the result of FamilyAgent.initSDK. A success sets the agent's inited flag before
 * forwarding the code and message to UserKF; a failure only forwards them.
 */
package com.kf.framework;

import com.kf.framework.callback.InitCallback;

class InitSdkCallback extends InitCallback {
	final InitSdkTask task;
	
	InitSdkCallback(InitSdkTask task){
		this.task = task;
	}
	
	@Override
	public void onFail(int code, String msg) {
		task.userKF.actionResult(code, msg);
	}

	@Override
	public void onSuccess(int code, String msg) {
		FamilyAgent.getInstance().setmInited(true);
		task.userKF.actionResult(code, msg);
	}
}
