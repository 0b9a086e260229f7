/*
 * Confirm button of a LayoutDialog shown over SendFlowStep1: it dismisses that dialog first and
 * then calls goBack on the activity.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

class DialogConfirmListener implements View.OnClickListener {
	final SendFlowStep1 activity;
	final LayoutDialog dlg;

	DialogConfirmListener(final SendFlowStep1 activity, final LayoutDialog dlg) {
		this.activity = activity;
		this.dlg = dlg;
	}

	@Override
	public void onClick(View v) {
		dlg.dismiss();
		activity.goBack();
	}
}
