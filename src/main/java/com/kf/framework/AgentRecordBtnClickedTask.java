/*
 * Defers a button-click record: run() passes the params map captured at construction to
 * recordBtnClicked on the AgentOfkuaifa singleton.
 */
package com.kf.framework;

import java.util.HashMap;

class AgentRecordBtnClickedTask implements Runnable {
	final Statistickuaifa statistic;
	final HashMap params;
	
	AgentRecordBtnClickedTask(Statistickuaifa statistic, HashMap params){
		this.statistic = statistic;
		this.params = params;
	}

	@Override
	public void run() {
		AgentOfkuaifa.getInstance().recordBtnClicked(params);
	}
}
