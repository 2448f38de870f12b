/*
 * Dialog click handler that copies the splash activity's errorLog text to the clipboard, dismisses
 * the dialog, and then starts the game activity.
 */
package com.kf.framework;

import com.kf.utils.ClipboardUtils;
import com.kf.widget.dialog.KFAlertDialog;

class CopyErrorLogListener implements KFAlertDialog.OnKFDialogClickListener {
	final SplashActivity activity;
	
	CopyErrorLogListener(SplashActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(KFAlertDialog dialog) {
		ClipboardUtils.copy2Clipboard(activity.getApplicationContext(), activity.errorLog);
		dialog.dismiss();
		activity.startGameActivity();
	}
}
