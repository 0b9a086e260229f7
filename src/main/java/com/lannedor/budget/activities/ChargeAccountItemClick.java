/*
 * Handles a tap in the account chooser popup built by ChargeAccountsClick. It closes the popup,
 * reads the Contact stored as that row's tag in the activity's adapter, and starts a charge from
 * it.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.AdapterView;

import com.lannedor.budget.model.Contact;

class ChargeAccountItemClick implements AdapterView.OnItemClickListener {
    private final ChargeAccountsClick parent;

    ChargeAccountItemClick(ChargeAccountsClick parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        parent.activity.extraListView.dismiss();
        Contact ent = (Contact) parent.activity.extraAdapter.getTag(i);
        // A type 1 contact charges from its account number and a type 2 contact from its source
        // number; any other type only closes the popup.
        if (ent.getType() == 1)
            parent.activity.confirmAndCharge(ent.getAccount().getAccountNumber() + "", "1", false);
        else if (ent.getType() == 2)
            parent.activity.confirmAndCharge(ent.getSource().getNumber(), "2", false);
    }
}
