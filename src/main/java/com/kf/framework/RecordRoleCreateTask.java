/*
 * Defers a role-creation record: run() passes the params map captured at construction to
 * recordRoleCreate on the FamilyAgent singleton.
 */
package com.kf.framework;

import java.util.HashMap;

class RecordRoleCreateTask implements Runnable {
	final StatisticKF statistic;
	final HashMap params;
	
	RecordRoleCreateTask(StatisticKF statistic, HashMap params){
		this.statistic = statistic;
		this.params = params;
	}

	@Override
	public void run() {
		FamilyAgent.getInstance().recordRoleCreate(params);
	}
}
