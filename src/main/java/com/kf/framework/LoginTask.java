/*
 * Starts a FamilyAgent login. Without prior initialisation it reports code 3 and stops; an
 * existing login only logs a warning and does not block the new attempt.
 */
package com.kf.framework;

import android.util.Log;

class LoginTask implements Runnable{
	final UserKF userKF;
	
	LoginTask(UserKF userKF){
		this.userKF = userKF;
	}

	@Override
	public void run() {
		if(!FamilyAgent.getInstance().isInited()){
			this.userKF.actionResult(3, "还未初始化");
			return;
		}
		if(FamilyAgent.getInstance().ismLogined()){
			Log.w("UserKF", "In mp you has login!");
		}
		FamilyAgent.getInstance().userLogin(UserKF.mActivity, new LoginCallback(this));
	}
	
}
