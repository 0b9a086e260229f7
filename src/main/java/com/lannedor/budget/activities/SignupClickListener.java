/*
 * Click listener, made only by create(), that forwards the clicked view to
 * SignupAct.onRemoveClicked.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class SignupClickListener implements View.OnClickListener {
	private final SignupAct activity;

	public static View.OnClickListener create(final SignupAct activity) {
		return new SignupClickListener(activity);
	}

	/**
	 * Private constructor; create() is the entry point.
	 */
	private SignupClickListener(final SignupAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.onRemoveClicked(v);
	}
}
