package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.DialogActionCallback;

/**
 * Continue submits the SIM number form; dismiss does nothing.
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
        screen.submitSimNumber();
    }

    @Override
    public void onDismiss()
    {
    }
}
