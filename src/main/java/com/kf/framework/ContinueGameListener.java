/*
 * Dialog click handler that dismisses the dialog and then calls the splash activity's
 * startGameActivity.
 */
package com.kf.framework;

import com.kf.widget.dialog.KFAlertDialog;

class ContinueGameListener implements KFAlertDialog.OnKFDialogClickListener {
	final SplashActivity activity;
	
	ContinueGameListener(SplashActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(KFAlertDialog dialog) {
		dialog.dismiss();
		activity.startGameActivity();
	}
}
