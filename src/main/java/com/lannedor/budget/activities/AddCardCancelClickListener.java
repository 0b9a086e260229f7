/*
 * Cancels the add-card screen: a click sets result code 2 on the AddCardStep0 activity and then
 * calls its goBack, so the caller sees this cancel code rather than RESULT_OK.
 */
package com.lannedor.budget.activities;

import android.view.View;


class AddCardCancelClickListener implements View.OnClickListener {
	final AddCardStep0 activity;
	
	AddCardCancelClickListener(AddCardStep0 a) {
		activity=a;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(2);
		activity.goBack();
	}

}
