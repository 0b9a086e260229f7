/*
 * Swipe-to-refresh listener for ShakeAndWidgetChargeStep1 whose only construction path is the
 * static create factory; it keeps one final reference to the activity and no other state.
 */
package com.lannedor.budget.activities;

import android.support.v4.widget.SwipeRefreshLayout;

final class ShakeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private final ShakeAndWidgetChargeStep1 activity;

	public static SwipeRefreshLayout.OnRefreshListener create(final ShakeAndWidgetChargeStep1 activity) {
		return new ShakeRefreshListener(activity);
	}

	/**
	 * Private so callers go through create().
	 */
	private ShakeRefreshListener(final ShakeAndWidgetChargeStep1 activity) {
		this.activity = activity;
	}

	/**
	 * Calls refreshBalance on the activity each time onRefresh() is invoked.
	 */
	@Override
	public void onRefresh() {
		activity.refreshBalance();
	}
}
