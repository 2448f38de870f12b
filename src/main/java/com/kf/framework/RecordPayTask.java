/*
 * Defers a payment record: run() passes the params map captured at construction to recordPay on
 * the FamilyAgent singleton.
 */
package com.kf.framework;

import java.util.HashMap;

class RecordPayTask implements Runnable {
	final StatisticKF statistic;
	final HashMap params;
	
	RecordPayTask(StatisticKF statistic, HashMap params){
		this.statistic = statistic;
		this.params = params;
	}

	@Override
	public void run() {
		FamilyAgent.getInstance().recordPay(params);
	}
}
