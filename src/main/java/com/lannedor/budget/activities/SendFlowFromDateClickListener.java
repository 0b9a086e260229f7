package com.lannedor.budget.activities;

import android.view.View;

class SendFlowFromDateClickListener implements View.OnClickListener {
	final SendFlowStep0 activity;

	SendFlowFromDateClickListener(final SendFlowStep0 activity) {
		this.activity = activity;
	}

	/**
	 * Marks the picker result for the from-date before opening the shared dialog.
	 */
	@Override
	public void onClick(View v) {
		activity.pickingFromDate = true;
		activity.datePickerDialog.show();
	}
}
