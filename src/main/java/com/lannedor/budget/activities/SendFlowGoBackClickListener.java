/*
 * Click handler that returns from SendFlowStep1 by calling its goBack method.
 */
package com.lannedor.budget.activities;

import android.view.View;


class SendFlowGoBackClickListener implements View.OnClickListener {
	final SendFlowStep1 activity;

	SendFlowGoBackClickListener(final SendFlowStep1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
