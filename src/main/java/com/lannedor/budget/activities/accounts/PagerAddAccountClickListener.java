/*
 * Opens the add-account screen from the pager's add button. The first argument depends on
 * BalanceManager's balance count: it is 1 when the count is exactly 1, and 0 otherwise. A count of
 * -1 calls getBalance(0) first. The second argument is always false.
 */
package com.lannedor.budget.activities.accounts;


import android.view.View;
import com.lannedor.budget.manager.BalanceManager;

class PagerAddAccountClickListener implements android.view.View.OnClickListener {
    final DestinationPagerAdapter adapter;

    PagerAddAccountClickListener(DestinationPagerAdapter adapter)
    {
       this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        if(BalanceManager.getInstance().getBalanceCount() == 1)
        {
            adapter.activity.openAddAccount(1, false);
        } else
        {
            // The count is read again here, so the getBalance(0) call runs only when this second
            // read returns -1.
            if(BalanceManager.getInstance().getBalanceCount() == -1)
                BalanceManager.getInstance().getBalance(0);
            adapter.activity.openAddAccount(0, false);
        }
    }
}
