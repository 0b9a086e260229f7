/*
 * Sets the follow activity's busy flag to false when run and does nothing else.
 */
package com.lannedor.budget.activities;

class ChequeFollowFlagResetRunnable implements Runnable {
	final ChequeFollowActivity activity;
	ChequeFollowFlagResetRunnable(ChequeFollowActivity act) {
		this.activity = act;
	}
	
	@Override
	public void run() {
		activity.busy = false;
	}
}
