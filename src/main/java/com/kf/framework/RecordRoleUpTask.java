/*
 * Defers a role-up record: run() passes the params map captured at construction to recordRoleUp on
 * the FamilyAgent singleton.
 */
package com.kf.framework;

import java.util.HashMap;

class RecordRoleUpTask implements Runnable {
	final StatisticKF statistic;
	final HashMap params;
	
	RecordRoleUpTask(StatisticKF statistic, HashMap params){
		this.statistic = statistic;
		this.params = params;
	}

	@Override
	public void run() {
		FamilyAgent.getInstance().recordRoleUp(params);
	}
}
