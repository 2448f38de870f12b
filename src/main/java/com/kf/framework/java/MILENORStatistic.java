package com.kf.framework.java;

import com.kf.framework.StatisticWrapper;

import java.util.HashMap;

/**
 * Statistics of the Java interface; records go straight to the server.
 */
public class MILENORStatistic {
	private static MILENORStatistic instance;

	public static MILENORStatistic getInstance() {
		if (instance == null) {
			instance = new MILENORStatistic();
		}
		return instance;
	}

	/**
	 * Callers pass String or Object values, so the map is taken raw.
	 */
	@SuppressWarnings("unchecked")
	public void recordPay(HashMap params) {
		StatisticWrapper.recordPay(params);
	}
}
