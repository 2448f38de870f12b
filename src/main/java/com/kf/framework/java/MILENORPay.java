package com.kf.framework.java;

/**
 * The Java game's pay listener; PayWrapper.onPayResult calls it before the native callback.
 */
public class MILENORPay {
	private static MILENORPay instance;
	private MILENOR.Listener listener;

	public static MILENORPay getInstance() {
		if (instance == null) {
			instance = new MILENORPay();
		}
		return instance;
	}

	public MILENOR.Listener getListener() {
		return listener;
	}

	public void setListener(MILENOR.Listener listener) {
		this.listener = listener;
	}
}
