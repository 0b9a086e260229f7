package com.lannedor.budget.activities.tejaratpay;

import android.support.v4.widget.bv;

/**
 * Given to the swipe layout as its refresh listener. a() reloads source balances through
 * refreshBalance.
 */
final class RefreshListener implements bv {
	private final TejaratPayPaymentStep0Act activity;

	private RefreshListener(TejaratPayPaymentStep0Act activity) {
		this.activity = activity;
	}

	public static bv create(TejaratPayPaymentStep0Act activity) {
		return new RefreshListener(activity);
	}

	@Override
	public void a() {
		activity.refreshBalance();
	}
}
