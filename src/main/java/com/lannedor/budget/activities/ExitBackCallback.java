/*
 * Wait-dialog listener for SendFlowStep1 that turns the dialog's back event into the activity's
 * own onBackPressed.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

class ExitBackCallback implements WaitDialogListener {
	final SendFlowStep1 activity;

	ExitBackCallback(final SendFlowStep1 activity) {
		this.activity = activity;
	}

	@Override
	public void onBack() {
		activity.onBackPressed();
	}
}
