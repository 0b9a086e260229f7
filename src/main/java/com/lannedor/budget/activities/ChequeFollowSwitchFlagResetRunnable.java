package com.lannedor.budget.activities;

class ChequeFollowSwitchFlagResetRunnable implements Runnable {
	final ChequeFollowActivity activity;
	ChequeFollowSwitchFlagResetRunnable(ChequeFollowActivity act) {
		this.activity = act;
	}
	
	@Override
	public void run() {
		// Only clears activity.busy; no synchronisation is applied.
		activity.busy = false;
	}
}
