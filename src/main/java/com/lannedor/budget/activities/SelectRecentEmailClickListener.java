/*
 * Opens SelectRecentEmailAct for a result from the first send-flow screen.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.format.AmountScaler;
import com.lannedor.budget.utilacts.SelectRecentEmailAct;

class SelectRecentEmailClickListener implements View.OnClickListener {
	final SendFlowStep0 activity;

	SelectRecentEmailClickListener(final SendFlowStep0 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(activity, SelectRecentEmailAct.class);
		// The request code is BudgetBaseActivity.openedClassId run through
		// AmountScaler.toMinorUnits, so a result handler needs the same conversion to recognise
		// the reply.
		activity.startActivityForResult(intent, AmountScaler.getInstance()
				.toMinorUnits(BudgetBaseActivity.openedClassId));
	}
}
