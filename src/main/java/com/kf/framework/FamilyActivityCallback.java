package com.kf.framework;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The KF agent's lifecycle hook: the float logo follows the game's activity, and play time is
 * counted while it is in front.
 */
class FamilyActivityCallback implements IActivityCallback {
	final FamilyAgent agent;

	FamilyActivityCallback(FamilyAgent agent) {
		this.agent = agent;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onStop() {
		UserWrapper.onStop(this.agent.mActivity);
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onPause() {
		this.agent.hideFloatMenu();
		UserWrapper.onPause(this.agent.mActivity);
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onDestroy() {
		this.agent.releaseFloatMenu();
	}

	@Override
	public void onResume() {
		// Logged out: no float logo and no play time.
		if (this.agent.ismLogined()) {
			this.agent.showFloatMenu();
			UserWrapper.onResume(this.agent.mActivity);
		}
	}

	@Override
	public void onBackPressed() {
	}
}
