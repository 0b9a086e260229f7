package com.lannedor.budget.activities;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Reloads the balance for the activity's accountAdapter each time onRefresh() is invoked.
 */
class SendFlowBalanceRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final SendFlowStep0 activity;

	SendFlowBalanceRefreshListener(final SendFlowStep0 activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.getBalance(activity.accountAdapter);
	}
}
