/*
 * Runnable that passes a stored result code and message to UserWrapper.onActionResult with the
 * owner's adapter, so the report happens on whichever thread runs it.
 */
package com.kf.framework;

class ActionResultTask implements Runnable {
	final UserKF owner;
	final int code;
	final String message;

	ActionResultTask(UserKF owner, int code, String message) {
		this.owner = owner;
		this.code = code;
		this.message = message;
	}

	@Override
	public void run() {
		UserWrapper.onActionResult(owner.mAdapter, code, message);
	}
}
