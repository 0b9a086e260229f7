package com.lannedor.budget.activities.tejaratpay;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Given to the swipe layout as its refresh listener. onRefresh() reloads source balances through
 * refreshBalance.
 */
final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private final TejaratPayPaymentStep0Act activity;

	private RefreshListener(TejaratPayPaymentStep0Act activity) {
		this.activity = activity;
	}

	public static SwipeRefreshLayout.OnRefreshListener create(TejaratPayPaymentStep0Act activity) {
		return new RefreshListener(activity);
	}

	@Override
	public void onRefresh() {
		activity.refreshBalance();
	}
}
