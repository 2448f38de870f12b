/*
 * Defers a server and role info record: run() passes the params map captured at construction to
 * recordServerRoleInfo on the FamilyAgent singleton.
 */
package com.kf.framework;

import java.util.HashMap;

class RecordServerRoleInfoTask implements Runnable {
	final StatisticKF statistic;
	final HashMap params;
	
	RecordServerRoleInfoTask(StatisticKF statistic, HashMap params){
		this.statistic = statistic;
		this.params = params;
	}

	@Override
	public void run() {
		FamilyAgent.getInstance().recordServerRoleInfo(params);
	}
}
