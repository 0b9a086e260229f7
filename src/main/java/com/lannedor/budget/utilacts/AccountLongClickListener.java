/*
 * Opens the context menu on a long press in the account picker list, but only for rows whose item
 * is neither a BankCard nor a PersonInfo.
 */
package com.lannedor.budget.utilacts;

import android.view.View;
import android.widget.AdapterView;

import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.PersonInfo;

class AccountLongClickListener implements AdapterView.OnItemLongClickListener {
    final SelectAccountAct activity;

    AccountLongClickListener(SelectAccountAct act) {
        this.activity = act;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long l) {
        //Show context menu
        Object item = activity.adapter.getTag(position);
        // Returning false leaves the long press unconsumed, so no menu opens for these rows.
        if (item instanceof BankCard || item instanceof PersonInfo)
            return false;
        activity.menu.show(position);
        // true consumes the long press.
        return true;
    }
}
