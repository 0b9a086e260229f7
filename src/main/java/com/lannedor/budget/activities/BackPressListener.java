/*
 * Forwards the wait dialog's back event to the AddCardStep1 activity's onBackPressed, so the
 * dialog's back action behaves like a hardware back press.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

class BackPressListener implements WaitDialogListener {
	final AddCardStep1 activity;
	
	BackPressListener(AddCardStep1 a) {
		activity=a;
	}
	
	@Override
	public void onBack() {
        activity.onBackPressed();
	}
}
