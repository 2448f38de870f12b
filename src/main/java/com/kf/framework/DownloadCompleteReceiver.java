/*
 * Broadcast receiver that AppUpdater registers for download-complete events. Each broadcast
 * triggers checkDownloadStatus, which looks up the updater's own enqueued download id.
 */
package com.kf.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadCompleteReceiver extends BroadcastReceiver {
	final com.kf.framework.AppUpdater updater;
	
	DownloadCompleteReceiver(com.kf.framework.AppUpdater updater){
		this.updater = updater;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		updater.checkDownloadStatus();
	}
}
