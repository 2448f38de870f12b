package com.kf.framework.java;

import com.kf.framework.IUser;

/**
 * The user plugin in use (the last one that reported a result) and the Java game's user listener.
 */
public class MILENORUser {
	private static MILENORUser instance;
	private IUser user;
	private MILENOR.Listener listener;

	public static MILENORUser getInstance() {
		if (instance == null) {
			instance = new MILENORUser();
		}
		return instance;
	}

	public void setUser(IUser user) {
		this.user = user;
	}

	public MILENOR.Listener getListener() {
		return listener;
	}

	public void setListener(MILENOR.Listener listener) {
		this.listener = listener;
	}

	public String getUserId() {
		return user == null ? null : user.getUserId();
	}

	public String getUserName() {
		return user == null ? null : user.getUserName();
	}

	public String getOpenId() {
		return user == null ? null : user.getOpenId();
	}

	public String getChannel() {
		return user == null ? null : user.getChannel();
	}
}
