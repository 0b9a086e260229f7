/*
 * DismissedListener that calls goBack on SendFlowStep1 once a dialog is dismissed, whichever
 * dialog it was.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

import com.lannedor.budget.utilacts.DismissedListener;

class SendFlowGoBackDialogCallback implements DismissedListener {
	final SendFlowStep1 activity;

	SendFlowGoBackDialogCallback(final SendFlowStep1 activity) {
		this.activity = activity;
	}

	@Override
	public void onDismissed(DialogInterface dialog) {
		activity.goBack();
	}
}
