/*
 * Forwards a back-button click to the account picker's goBack and holds no state of its own.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

class AccountBackClickListener implements View.OnClickListener {
    final SelectAccountAct activity;

    AccountBackClickListener(SelectAccountAct act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
