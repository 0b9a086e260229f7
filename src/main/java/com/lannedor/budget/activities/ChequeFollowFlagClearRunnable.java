/*
 * Sets the follow activity's busy flag to false when run; it has no other effect.
 */
package com.lannedor.budget.activities;

class ChequeFollowFlagClearRunnable implements Runnable {
	final ChequeFollowActivity activity;
	ChequeFollowFlagClearRunnable(ChequeFollowActivity act) {
		this.activity = act;
	}
	
	@Override
	public void run() {
		activity.busy = false;
	}
}
