/*
 * Defers a login record: run() passes the params map captured at construction to recordLogin on
 * the AgentOfkuaifa singleton.
 */
package com.kf.framework;

import java.util.HashMap;

class AgentRecordLoginTask implements Runnable {
	final Statistickuaifa statistic;
	final HashMap params;
	
	AgentRecordLoginTask(Statistickuaifa statistic, HashMap params){
		this.statistic = statistic;
		this.params = params;
	}

	@Override
	public void run() {
		AgentOfkuaifa.getInstance().recordLogin(params);
	}
}
