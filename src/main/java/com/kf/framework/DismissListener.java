/*
 * Button handler for AppUpdater's completion dialog; a click only dismisses the dialog and makes
 * no updater call.
 */
package com.kf.framework;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnClickListener {
	final AppUpdater updater;
	
	DismissListener(AppUpdater updater){
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
