/*
 * Passes the wait dialog's back action to the activity's onBackPressed, so leaving the wait acts
 * like pressing the back key.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

class ExternalPayBillBackCallback implements WaitDialogListener {
	final ExternalPayBillStep1Ch activity;
	
	ExternalPayBillBackCallback(ExternalPayBillStep1Ch act){
		super();
		this.activity = act;
	}

	@Override
	public void onBack() {
		activity.onBackPressed();
	}
}
