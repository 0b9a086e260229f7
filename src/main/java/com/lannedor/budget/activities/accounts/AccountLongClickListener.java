/*
 * Starts a drag when an account page is long-pressed. The drag carries the page's pager position
 * and the type "account", so drag listeners set up for another type turn it down. Returning true
 * marks the long press as handled.
 */
package com.lannedor.budget.activities.accounts;

import android.view.View;

class AccountLongClickListener implements android.view.View.OnLongClickListener {
    final DestinationPagerAdapter adapter;
    final int position;

    AccountLongClickListener(DestinationPagerAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view)
    {
        view.startDrag(null, new ItemDragShadowBuilder(view), new DragData(position, "account"), 0);
        return true;
    }
}
