/*
 * Defers a button-click record: run() passes the params map captured at construction to
 * recordBtnClicked on the FamilyAgent singleton.
 */
package com.kf.framework;

import java.util.HashMap;

class RecordBtnClickedTask implements Runnable {
	final StatisticKF statistic;
	final HashMap params;
	
	RecordBtnClickedTask(StatisticKF statistic, HashMap params){
		this.statistic = statistic;
		this.params = params;
	}

	@Override
	public void run() {
		FamilyAgent.getInstance().recordBtnClicked(params);
	}
}
