/*
 * Pull-to-refresh listener that reloads balances on ChequeActivity by calling getBalance with the
 * activity's accountAdapter, read at refresh time rather than captured at creation.
 */
package com.lannedor.budget.activities;

import android.support.v4.widget.SwipeRefreshLayout;

class ChequeBalanceCallback implements SwipeRefreshLayout.OnRefreshListener
{
    final ChequeActivity activity;

    ChequeBalanceCallback(final ChequeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh()
    {
        this.activity.getBalance(this.activity.accountAdapter);
    }
}
