/*
 * Opens the recent-contacts context menu for the long-pressed row. Unlike the account list, it
 * applies no type check, so every row gets the menu.
 */
package com.lannedor.budget.utilacts;

import android.view.View;
import android.widget.AdapterView;

class RecentContactLongClickListener implements AdapterView.OnItemLongClickListener {
    final SelectRecentContactAct activity;

    RecentContactLongClickListener(SelectRecentContactAct act) {
        this.activity = act;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.contextMenu.show(position); //Show context menu
        // true consumes the long press.
        return true;
    }
}
