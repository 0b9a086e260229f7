/*
 * Every click on the attached view calls the activity's confirmSource.
 */
package com.lannedor.budget.activities;

import android.view.View;

class ExternalPayBillClickListener implements View.OnClickListener {
	
	final ExternalPayBillStep1Ch activity;

	ExternalPayBillClickListener(ExternalPayBillStep1Ch act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.confirmSource();
	}
}
