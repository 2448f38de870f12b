/*
 * Defers a login record: run() passes the params map captured at construction to recordLogin on
 * the FamilyAgent singleton.
 */
package com.kf.framework;

import java.util.HashMap;

class RecordLoginTask implements Runnable {
	final StatisticKF statistic;
	final HashMap params;
	
	RecordLoginTask(StatisticKF statistic, HashMap params){
		this.statistic = statistic;
		this.params = params;
	}

	@Override
	public void run() {
		FamilyAgent.getInstance().recordLogin(params);
	}
}
