/*
 * When a dialog is cancelled, for example by the back key or a touch outside, SendFlowStep1 leaves
 * through goBack.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

class SendFlowCancelGoBackListener implements DialogInterface.OnCancelListener {
	final SendFlowStep1 activity;

	SendFlowCancelGoBackListener(final SendFlowStep1 activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.goBack();
	}
}
