/*
 * Submit handler for the first send-flow screen: authenticateAndSend runs only when validateInput
 * returns true, otherwise the click does nothing.
 */
package com.lannedor.budget.activities;

import android.view.View;

class ValidatedSubmitListener implements View.OnClickListener {
	final SendFlowStep0 activity;

	ValidatedSubmitListener(final SendFlowStep0 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.validateInput()) {
			activity.authenticateAndSend();
		}
	}
}
