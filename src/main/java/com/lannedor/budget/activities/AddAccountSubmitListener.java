/*
 * Reads the SIM number field on each click, then either validates and confirms the number, or
 * submits it directly when the current-SIM radio is checked and isSMSFinal holds. All the state it
 * uses lives on the activity.
 */
package com.lannedor.budget.activities;

import android.util.Log;
import android.view.View;

class AddAccountSubmitListener implements View.OnClickListener {
    final AddAccount_InsertSimcardNumber activity;

    AddAccountSubmitListener(AddAccount_InsertSimcardNumber activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // simPrefix is overwritten from the field on every click, so both branches work on the
        // text as it is at that moment.
        this.activity.simPrefix = this.activity.simNumberField.getText().toString();
        // The direct-submit branch runs only when both conditions hold. Otherwise the number must
        // pass validateSimNumber before confirmSimNumber runs, and a number that fails leaves the
        // screen as it is.
        if (!this.activity.currentSimRadio.isChecked() || !this.activity.isSMSFinal()) {
            Log.i("before checking method", this.activity.simPrefix);
            if (this.activity.validateSimNumber(this.activity.simPrefix)) {
                this.activity.confirmSimNumber();
            }
        } else {
            com.lannedor.budget.manager.BalanceManager.getInstance().getBalanceById(0);
            this.activity.submitSimNumber();
        }
    }
}
