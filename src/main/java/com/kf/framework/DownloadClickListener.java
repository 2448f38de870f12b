/*
 * Download button handler for AppUpdater's prompt. It dismisses the dialog first, then calls
 * startDownload with the URL and the APK name, which is the dialog title, both captured at
 * construction.
 */
package com.kf.framework;

import android.content.DialogInterface;

class DownloadClickListener implements android.content.DialogInterface.OnClickListener {
	final AppUpdater updater;
	final String url;
	final String apkName;
	
	DownloadClickListener(AppUpdater updater, String url, String apkName){
		this.updater = updater;
		this.url = url;
		this.apkName = apkName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        updater.startDownload(url, apkName);
		
	}
}
