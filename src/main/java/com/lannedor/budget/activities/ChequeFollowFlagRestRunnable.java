package com.lannedor.budget.activities;

class ChequeFollowFlagRestRunnable implements Runnable {
	final ChequeFollowActivity activity;
	ChequeFollowFlagRestRunnable(ChequeFollowActivity act) {
		this.activity = act;
	}
	
	@Override
	public void run() {
		// Only clears activity.busy; no synchronisation is applied.
		activity.busy = false;
	}
}
