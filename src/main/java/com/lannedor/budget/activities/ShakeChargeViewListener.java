/*
 * Click listener, created through create(), whose clicks go to
 * ShakeAndWidgetChargeStep1.onDeactivateClick with the clicked view.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class ShakeChargeViewListener implements View.OnClickListener {
	private final ShakeAndWidgetChargeStep1 activity;

	public static View.OnClickListener create(final ShakeAndWidgetChargeStep1 activity) {
		return new ShakeChargeViewListener(activity);
	}

	/**
	 * Private, so create() is the only way in.
	 */
	private ShakeChargeViewListener(final ShakeAndWidgetChargeStep1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.onDeactivateClick(v);
	}
}
