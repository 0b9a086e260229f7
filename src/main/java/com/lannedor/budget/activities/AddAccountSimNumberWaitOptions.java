package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogOptions;

/**
 * Activation code callback
 */
class AddAccountSimNumberWaitOptions implements WaitDialogOptions {
    /**
     * Keeps the activation-code screen that created this callback.
     */
    final AddAccount_InsertActivationCode owner;
    
    AddAccountSimNumberWaitOptions(AddAccount_InsertActivationCode owner) {
        this.owner = owner;
    }
}
