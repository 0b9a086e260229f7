package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogOptions;

class AddAccountActivationCodeWaitOptions implements WaitDialogOptions {
    /**
     * Keeps the activation-code screen that created this callback.
     */
    final AddAccount_InsertActivationCode owner;
    
    AddAccountActivationCodeWaitOptions(AddAccount_InsertActivationCode owner) {
        this.owner = owner;
    }
}
