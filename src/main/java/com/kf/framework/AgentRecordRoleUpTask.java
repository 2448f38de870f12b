/*
 * Defers a role-up record: run() passes the params map captured at construction to recordRoleUp on
 * the AgentOfkuaifa singleton.
 */
package com.kf.framework;

import java.util.HashMap;

class AgentRecordRoleUpTask implements Runnable {
	final Statistickuaifa statistic;
	final HashMap params;

	AgentRecordRoleUpTask(Statistickuaifa statistic, HashMap params){
		this.statistic = statistic;
		this.params = params;
	}

	@Override
	public void run() {
		AgentOfkuaifa.getInstance().recordRoleUp(params);
	}
}
