/*
 * Dialog click handler that dismisses the dialog and then calls the splash activity's
 * startGameActivity.
 */
package com.kf.framework;

import com.kf.widget.dialog.KFAlertDialog;

class StartGameListener implements KFAlertDialog.OnKFDialogClickListener {
	final SplashActivity activity;
	
	StartGameListener(SplashActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(KFAlertDialog dialog) {
		dialog.dismiss();
		activity.startGameActivity();
	}
}
