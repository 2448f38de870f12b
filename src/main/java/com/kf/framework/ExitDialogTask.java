/*
 * Opens FamilyAgent's exit dialog on UserKF's static activity, with ExitDialogCallback reporting
 * the outcome.
 */
package com.kf.framework;

class ExitDialogTask implements Runnable{
	final UserKF userKF;
	
	ExitDialogTask(UserKF userKF){
		this.userKF = userKF;
	}

	@Override
	public void run() {
		FamilyAgent.getInstance().exitDialog(UserKF.mActivity, new ExitDialogCallback(this));		
	}
	
}
