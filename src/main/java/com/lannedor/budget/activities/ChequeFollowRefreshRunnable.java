/*
 * Shows the activity's current pinDialog when run; pinDialog must already be assigned.
 */
package com.lannedor.budget.activities;

class ChequeFollowRefreshRunnable implements Runnable {

	final ChequeFollowActivity activity;

	ChequeFollowRefreshRunnable(ChequeFollowActivity act) {
		this.activity = act;
	}

	@Override
	public void run() {
		activity.pinDialog.show();
	}
}
