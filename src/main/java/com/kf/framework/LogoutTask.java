/*
 * Logs out through FamilyAgent only when it reports a logged-in user; otherwise run() does nothing
 * and reports nothing.
 */
package com.kf.framework;

class LogoutTask implements Runnable {
	final UserKF userKF;
	
	LogoutTask(UserKF userKF){
		this.userKF = userKF;
	}

	@Override
	public void run() {
		if(FamilyAgent.getInstance().ismLogined()){
			FamilyAgent.getInstance().logout(UserKF.mActivity, new LogoutCallback(this));			
		}
	}
}
