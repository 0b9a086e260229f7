/*
 * Click listener, created only through create(), that forwards the clicked view to
 * ShakeAndWidgetChargeStep1.onPickContactClick.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class ShakeChargePickContactClickListener implements View.OnClickListener {
	private final ShakeAndWidgetChargeStep1 activity;

	public static View.OnClickListener create(final ShakeAndWidgetChargeStep1 activity) {
		return new ShakeChargePickContactClickListener(activity);
	}

	/**
	 * Private constructor keeps construction inside the factory.
	 */
	private ShakeChargePickContactClickListener(final ShakeAndWidgetChargeStep1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.onPickContactClick(v);
	}
}
