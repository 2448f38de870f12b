package com.kf.framework.java;

/**
 * Entry of the Java interface for a game that listens in Java instead of through the native
 * callbacks.
 */
public class MILENOR {
	private static MILENOR instance;

	/**
	 * What a Java game sets on MILENORUser or MILENORPay to hear each result.
	 */
	public interface Listener {
		void onCallBack(int code, String msg);
	}

	public static MILENOR getInstance() {
		if (instance == null) {
			instance = new MILENOR();
		}
		return instance;
	}
}
