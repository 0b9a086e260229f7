package com.lannedor.budget.activities;

import android.content.DialogInterface;

import com.lannedor.budget.utilacts.DismissedListener;

class GoBackDialogCallback2 implements DismissedListener {
	final SendFlowStep1 activity;

	GoBackDialogCallback2(final SendFlowStep1 activity) {
		this.activity = activity;
	}

	/**
	 * Any dismissal of the dialog returns to the previous step.
	 */
	@Override
	public void onDismissed(DialogInterface dialog) {
		activity.goBack();
	}
}
