/*
 * Button handler for AppUpdater's prompt that only dismisses the dialog, so no download is
 * started.
 */
package com.kf.framework;

import android.content.DialogInterface;

class CancelListener implements android.content.DialogInterface.OnClickListener {
	final AppUpdater updater;
	
	CancelListener(AppUpdater updater){
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
