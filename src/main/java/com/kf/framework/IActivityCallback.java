/*
 * Activity lifecycle and event hooks with the same names and parameters as the Activity methods,
 * for an implementer that has these events passed to it.
 */
package com.kf.framework;

import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityCallback {

	public void onPause();

	public void onNewIntent(Intent intent);

	public void onResume();

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onRestart();

	public void onStop();

	public void onDestroy();

	public void onBackPressed();
	
	public void onConfigurationChanged(android.content.res.Configuration newConfig);
}
