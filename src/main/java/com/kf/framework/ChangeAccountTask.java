/*
 * Requests an account switch through FamilyAgent only when it reports a logged-in user; otherwise
 * run() returns without reporting any result.
 */
package com.kf.framework;

class ChangeAccountTask implements Runnable {
	final UserKF userKF;
	
	ChangeAccountTask(UserKF userKF){
		this.userKF = userKF;
	}

	@Override
	public void run() {
		if(FamilyAgent.getInstance().ismLogined()){
			FamilyAgent.getInstance().changeAccount(UserKF.mActivity, new ChangeAccountCallback(this));
		}
	}
}
