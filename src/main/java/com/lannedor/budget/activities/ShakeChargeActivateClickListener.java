/*
 * Click listener, built only through create(), that passes the clicked view on to
 * ShakeAndWidgetChargeStep1.onActivateClick.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class ShakeChargeActivateClickListener implements View.OnClickListener {
	private final ShakeAndWidgetChargeStep1 activity;

	public static View.OnClickListener create(final ShakeAndWidgetChargeStep1 activity) {
		return new ShakeChargeActivateClickListener(activity);
	}

	/**
	 * Private so that instances come only from create().
	 */
	private ShakeChargeActivateClickListener(final ShakeAndWidgetChargeStep1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.onActivateClick(v);
	}
}
