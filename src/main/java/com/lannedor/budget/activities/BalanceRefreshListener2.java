package com.lannedor.budget.activities;

import android.support.v4.widget.bv;

/**
 * Reloads the balance for the activity's accountAdapter each time a() is invoked.
 */
class BalanceRefreshListener2 implements bv {
	final SendFlowStep0 activity;

	BalanceRefreshListener2(final SendFlowStep0 activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.getBalance(activity.accountAdapter);
	}
}
