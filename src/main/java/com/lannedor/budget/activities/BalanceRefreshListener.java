/*
 * Swipe-to-refresh handler that reloads the balance by passing the step's own account adapter to
 * its getBalance.
 */
package com.lannedor.budget.activities;

class BalanceRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

    final PayaSatnaTransferMoneyStep0 step;

    BalanceRefreshListener(PayaSatnaTransferMoneyStep0 step) {
        this.step = step;
    }

    @Override
    public void onRefresh() {
        step.getBalance(step.accountAdapter);
    }
}
