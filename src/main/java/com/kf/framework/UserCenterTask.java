/*
 * Opens FamilyAgent's user center on UserKF's activity, but only when the agent reports a
 * logged-in user.
 */
package com.kf.framework;

class UserCenterTask implements Runnable {
	final UserKF userKF;
	
	UserCenterTask(UserKF userKF){
		this.userKF = userKF;
	}

	@Override
	public void run() {
		if(FamilyAgent.getInstance().ismLogined()){
			FamilyAgent.getInstance().userCenter(UserKF.mActivity);			
		}
	}
}
