/*
 * Click listener that hands a text, captured when create() builds it, together with the clicked
 * view to SignupAct.onFingerprintPasswordSubmit.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class SignupMessageClickListener implements View.OnClickListener {
	private final SignupAct activity;
	/**
	 * Set once at creation, so every click submits the same value.
	 */
	private final String text;

	public static View.OnClickListener create(final SignupAct activity,
			final String text) {
		return new SignupMessageClickListener(activity, text);
	}

	private SignupMessageClickListener(final SignupAct activity,
			final String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(final View v) {
		activity.onFingerprintPasswordSubmit(text, v);
	}
}
