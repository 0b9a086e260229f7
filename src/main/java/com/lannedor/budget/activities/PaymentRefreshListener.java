/*
 * Each swipe-down asks the payment screen to fetch the balance again for its current
 * accountAdapter, so that adapter must already be set.
 */
package com.lannedor.budget.activities;

import android.support.v4.widget.SwipeRefreshLayout;

// Pull-to-refresh callback that reloads the balance
class PaymentRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    final Payment payment;

    PaymentRefreshListener(Payment payment)
    {
        this.payment = payment;
    }

    @Override
    public void onRefresh()
    {
        payment.getBalance(payment.accountAdapter);
    }
}
