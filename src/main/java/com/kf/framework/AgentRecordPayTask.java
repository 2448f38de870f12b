/*
 * Defers a payment record: run() passes the params map captured at construction to recordPay on
 * the AgentOfkuaifa singleton.
 */
package com.kf.framework;

import java.util.HashMap;

class AgentRecordPayTask implements Runnable {
	final Statistickuaifa statistic;
	final HashMap params;
	
	AgentRecordPayTask(Statistickuaifa statistic, HashMap params){
		this.statistic = statistic;
		this.params = params;
	}

	@Override
	public void run() {
		AgentOfkuaifa.getInstance().recordPay(params);
	}
}
