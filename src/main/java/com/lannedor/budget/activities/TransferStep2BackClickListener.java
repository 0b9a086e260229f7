/*
 * On a view's click, leaves TransferMoneyStep2Act through its goBack method rather than the system
 * back handling.
 */
package com.lannedor.budget.activities;

import android.view.View;

class TransferStep2BackClickListener implements View.OnClickListener {
    final TransferMoneyStep2Act activity;

    TransferStep2BackClickListener(TransferMoneyStep2Act act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        this.activity.goBack();
    }
}
