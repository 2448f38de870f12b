package com.kf.framework.java;

import com.kf.framework.IUser;

import org.json.JSONObject;

/**
 * The user in use and the Java game's user listener. The user is the plugin that last reported a
 * result, or the account that a channel without a user plugin last logged in (the login answer's
 * data: guid, cp, openid, username), whichever came last.
 */
public class MILENORUser {
	private static MILENORUser instance;
	private IUser user;
	private JSONObject account;
	private MILENOR.Listener listener;

	public static MILENORUser getInstance() {
		if (instance == null) {
			instance = new MILENORUser();
		}
		return instance;
	}

	public void setUser(IUser user) {
		this.user = user;
		this.account = null;
	}

	/**
	 * The logged-in account of a channel without a user plugin; null after its logout.
	 */
	public void setAccount(JSONObject account) {
		this.user = null;
		this.account = account;
	}

	public MILENOR.Listener getListener() {
		return listener;
	}

	public void setListener(MILENOR.Listener listener) {
		this.listener = listener;
	}

	public String getUserId() {
		return user != null ? user.getUserId() : account("guid");
	}

	public String getUserName() {
		return user != null ? user.getUserName() : account("username");
	}

	public String getOpenId() {
		return user != null ? user.getOpenId() : account("openid");
	}

	public String getChannel() {
		return user != null ? user.getChannel() : account("cp");
	}

	private String account(String key) {
		return account == null ? null : account.optString(key, null);
	}
}
