package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

class CharityStep1BackCallbackAlt implements WaitDialogListener
{
    final CharityStep1Act activity;

    CharityStep1BackCallbackAlt(final CharityStep1Act activity)
    {
        this.activity = activity;
    }

    @Override
    public void onBack()
    {
        this.activity.onBackPressed();
    }
}
