/*
 * Defers a role-creation record: run() passes the params map captured at construction to
 * recordRoleCreate on the AgentOfkuaifa singleton.
 */
package com.kf.framework;

import java.util.HashMap;

class AgentRecordRoleCreateTask implements Runnable {
	final Statistickuaifa statistic;
	final HashMap params;
	
	AgentRecordRoleCreateTask(Statistickuaifa statistic, HashMap params){
		this.statistic = statistic;
		this.params = params;
	}

	@Override
	public void run() {
		AgentOfkuaifa.getInstance().recordRoleCreate(params);
	}
}
