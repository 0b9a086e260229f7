/*
 * Settings click handler that starts SignupAct for a result with request code 1001, the same code
 * the help button uses.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

class SignupOpenListener implements View.OnClickListener {
	final SettingsAct activity;

	SignupOpenListener(final SettingsAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.startActivityForResult(new Intent(activity, SignupAct.class), 1001);
	}
}
