/*
 * Connects the swipe-to-refresh gesture on the transfer screen to refreshBalance.
 */
package com.lannedor.budget.activities;

import android.support.v4.widget.SwipeRefreshLayout;

final class TransferStep0RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final TransferMoneyStep0ActChanged screen;

    private TransferStep0RefreshListener(TransferMoneyStep0ActChanged screen) {
        this.screen = screen;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(TransferMoneyStep0ActChanged screen) {
        // Static factory, because the constructor is private.
        return new TransferStep0RefreshListener(screen);
    }

    @Override
    public void onRefresh() {
        // Any loading indicator is left for refreshBalance to stop.
        screen.refreshBalance();
    }
}
