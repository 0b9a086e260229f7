package com.lannedor.budget.activities;

import android.support.v4.widget.bv;

final class ShakeRefreshListener implements bv {
	private final ShakeAndWidgetChargeStep1 activity;

	public static bv create(final ShakeAndWidgetChargeStep1 activity) {
		return new ShakeRefreshListener(activity);
	}

	private ShakeRefreshListener(final ShakeAndWidgetChargeStep1 activity) {
		this.activity = activity;
	}

	/**
	 * Calls refreshBalance on the activity each time a() is invoked.
	 */
	@Override
	public void a() {
		activity.refreshBalance();
	}
}
