/*
 * Service connection for a UserKF owner; its connect and disconnect callbacks are both empty, so
 * binding events are neither stored nor acted on.
 */
package com.kf.framework;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class UserServiceConnection implements ServiceConnection {
	final UserKF owner;

	UserServiceConnection(UserKF owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	}

}
