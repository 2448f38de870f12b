package com.kf.framework;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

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
		PackageManager localPackageManager = AppUpdater.activity.getApplication().getPackageManager();
		List<PackageInfo> installedPackages = localPackageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (int i = 0; i < installedPackages.size(); i++) {
			String str = installedPackages.get(i).applicationInfo.loadLabel(localPackageManager).toString();
		}
        dialog.dismiss();
        updater.startDownload(url, apkName);
		
	}
}
