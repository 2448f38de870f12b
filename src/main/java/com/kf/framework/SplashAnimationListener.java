/*
 * When the splash animation ends, chooses between a forced update and the bulletin using two keys
 * in KFApplication's preferences; the start and repeat events are ignored.
 */
package com.kf.framework;

import android.view.animation.Animation;

import com.kf.utils.JavaFileIO;
import com.kf.utils.KFLog;

class SplashAnimationListener implements Animation.AnimationListener {
	final SplashActivity activity;
	
	SplashAnimationListener(SplashActivity splashActivity){
		this.activity = splashActivity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	/**
	 * If the stored flag is true, the update dialog shows with the saved URL, or with an empty
	 * string if none was saved. Otherwise the contents of the SD cache directory are deleted and
	 * the bulletin check follows.
	 */
	private void checkUpdateOrBulletin() {
		boolean isUpdate = KFApplication.getInstance().getPreferences().getBoolean("KFApplication:key:app_forced_updating", false);
		KFLog.d("isUpdate: " + isUpdate);
		if(isUpdate) {
			String updateURL = KFApplication.getInstance().getPreferences().getString("KFApplication:key:app_forced_updating_url", "");
			KFLog.d("updateURL: " + updateURL);
			activity.showUpdateDialog(updateURL);
		}else {
			JavaFileIO.deleteDirectoryInnerFiles(KFApplication.sdCachePath);
			activity.checkBulletin();
		}
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		checkUpdateOrBulletin();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
}
