package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

class CharityStep1PasswordErrorBackCallback implements WaitDialogListener
{
    final CharityStep1Act activity;

    CharityStep1PasswordErrorBackCallback(final CharityStep1Act activity)
    {
        this.activity = activity;
    }

    @Override
    public void onBack()
    {
        this.activity.onBackPressed();
    }
}
