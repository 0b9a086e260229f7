/*
 * Answers the confirm dialog of AddAccount_InsertSimcardNumber. Rejecting only dismisses
 * confirmDialog. Accepting dismisses it, calls BalanceManager.getBalanceById with id 1, and then
 * calls submitSimNumber.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.manager.BalanceManager;
import com.lannedor.budget.utilacts.ActionListener;

class AddAccountSimcardCallback implements ActionListener {
    final AddAccount_InsertSimcardNumber activity;

    AddAccountSimcardCallback(AddAccount_InsertSimcardNumber activity) {
        this.activity = activity;
    }

    @Override
    public void onAccept() {
        this.activity.confirmDialog.dismiss();
        BalanceManager.getInstance().getBalanceById(1);
        this.activity.submitSimNumber();
    }

    @Override
    public void onReject() {
        this.activity.confirmDialog.dismiss();
    }
}
