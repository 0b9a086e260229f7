package com.lannedor.budget.activities;

import android.view.View;

class SendFlowToDateClickListener implements View.OnClickListener {
	final SendFlowStep0 activity;

	SendFlowToDateClickListener(final SendFlowStep0 activity) {
		this.activity = activity;
	}

	/**
	 * Marks the picker result for the to-date before opening the shared dialog.
	 */
	@Override
	public void onClick(View v) {
		activity.pickingFromDate = false;
		activity.datePickerDialog.show();
	}
}
