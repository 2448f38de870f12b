/*
 * Application hooks that KFApplication relays to the proxy application: attachBaseContext first,
 * then onCreate, and configuration changes afterwards.
 */
package com.kf.framework;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
	public void onCreate();

	public void onConfigurationChanged(Configuration newConfig);

	public void attachBaseContext(Context base);
}
