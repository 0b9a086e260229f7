package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.DialogActionCallback;

/**
 * Continue and dismiss only close the notice; the form stays for the number.
 */
class SimcardCallback implements DialogActionCallback
{
    final AddAccount_InsertSimcardNumber screen;

    SimcardCallback(AddAccount_InsertSimcardNumber screen)
    {
        this.screen = screen;
    }

    @Override
    public void onContinue()
    {
    }

    @Override
    public void onDismiss()
    {
    }
}
