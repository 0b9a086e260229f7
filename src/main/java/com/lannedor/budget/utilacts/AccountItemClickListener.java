/*
 * Turns a tap on the account picker list into a returned selection, chosen by the activity's
 * contactType mode and the item's runtime type.
 */
package com.lannedor.budget.utilacts;

import android.view.View;
import android.widget.AdapterView;

import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.RankedEntry;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final SelectAccountAct activity;

    AccountItemClickListener(SelectAccountAct act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = activity.adapter.getTag(position);
        // Any contactType other than 1 or 2 ignores the tap. In mode 1 an item that is neither a
        // RankedEntry nor a BankCard is cast to PersonInfo.
        if (activity.contactType == 1) { //Account selection
            // A null tag means the row carries no item, so nothing is returned.
            if (item == null) return;
            if (item instanceof RankedEntry) activity.returnDestinationAccount((RankedEntry) item);
            else if (item instanceof BankCard) activity.returnAccount((BankCard) item);
            else activity.returnCard((PersonInfo) item);
        } else if (activity.contactType == 2) { // Card selection
            // In mode 2 only RankedEntry is checked, and every other item is cast to PersonInfo.
            if (item == null) return;
            if (item instanceof RankedEntry) activity.returnDestinationAccount((RankedEntry) item);
            else activity.returnCard((PersonInfo) item);
        }
    }
}
