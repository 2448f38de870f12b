/*
 * Starts SDK initialisation through FamilyAgent with UserKF's static activity and the given
 * params, and reports back through InitSdkCallback.
 */
package com.kf.framework;

import java.util.Hashtable;

class InitSdkTask implements Runnable {
	final UserKF userKF;
	final Hashtable params;
	
	InitSdkTask(UserKF userKF, Hashtable params){
		this.userKF = userKF;
		this.params = params;
	}

	@Override
	public void run() {
		FamilyAgent.getInstance().initSDK(UserKF.mActivity, params, new InitSdkCallback(this));
	}
}
