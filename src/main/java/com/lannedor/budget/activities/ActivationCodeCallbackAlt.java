package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogOptions;

class ActivationCodeCallbackAlt implements WaitDialogOptions {
    /**
     * Keeps the activation-code screen that created this callback.
     */
    final AddAccount_InsertActivationCode owner;
    
    ActivationCodeCallbackAlt(AddAccount_InsertActivationCode owner) {
        this.owner = owner;
    }
}
