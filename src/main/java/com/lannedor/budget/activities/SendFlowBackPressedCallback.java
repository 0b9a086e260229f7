/*
 * Wait-dialog listener that forwards the dialog's back event to SendFlowStep1.onBackPressed, as
 * ExitBackCallback does.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

class SendFlowBackPressedCallback implements WaitDialogListener {
	final SendFlowStep1 activity;

	SendFlowBackPressedCallback(final SendFlowStep1 activity) {
		this.activity = activity;
	}

	@Override
	public void onBack() {
		activity.onBackPressed();
	}
}
