/*
 * Click listener, made only by create(), that forwards the clicked view to
 * SignupAct.onSaveClicked.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class SignupHelpClickListener implements View.OnClickListener {
	private final SignupAct activity;

	public static View.OnClickListener create(final SignupAct activity) {
		return new SignupHelpClickListener(activity);
	}

	/**
	 * Private constructor; create() is the entry point.
	 */
	private SignupHelpClickListener(final SignupAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.onSaveClicked(v);
	}
}
