/*
 * Defers a server and role info record: run() passes the params map captured at construction to
 * recordServerRoleInfo on the AgentOfkuaifa singleton.
 */
package com.kf.framework;

import java.util.HashMap;

class AgentRecordServerRoleInfoTask implements Runnable {
	final Statistickuaifa statistic;
	final HashMap params;
	
	AgentRecordServerRoleInfoTask(Statistickuaifa statistic, HashMap params){
		this.statistic = statistic;
		this.params = params;
	}

	@Override
	public void run() {
		AgentOfkuaifa.getInstance().recordServerRoleInfo(params);
	}
}
