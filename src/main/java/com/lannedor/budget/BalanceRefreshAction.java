/*
 * Swipe-to-refresh handler that reloads the balance by calling the home activity's getBalance with
 * its adpSrc.
 */
package com.lannedor.budget;

class BalanceRefreshAction implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

	final HomeActivity activity;

    BalanceRefreshAction(final HomeActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onRefresh() {
		activity.getBalance(activity.adpSrc);
	}

}
