/*
 * Contact-selection callback, obtained only from create(), that passes each selected name
 * unchanged to ShakeAndWidgetChargeStep1.updateWonderfulVisibility.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.widget.OnContactSelectedListener;

final class ShakeChargeCallback implements OnContactSelectedListener {
	private final ShakeAndWidgetChargeStep1 activity;

	public static OnContactSelectedListener create(
			final ShakeAndWidgetChargeStep1 activity) {
		return new ShakeChargeCallback(activity);
	}

	/**
	 * Private so that create() is the only way to build one.
	 */
	private ShakeChargeCallback(final ShakeAndWidgetChargeStep1 activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(final String name) {
		activity.updateWonderfulVisibility(name);
	}
}
