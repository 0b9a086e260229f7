/*
 * Handles both outcomes of the activity's message dialog the same way: continuing or dismissing
 * closes messageDialog and then calls goBack, so the screen is left whatever the user picks.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.DialogActionCallback;

class CharityDetailsDialogCallback implements DialogActionCallback
{
    final CharityDetailsAct activity;

    CharityDetailsDialogCallback(final CharityDetailsAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onContinue()
    {
        this.activity.messageDialog.dismiss();
        this.activity.goBack();
    }

    @Override
    public void onDismiss()
    {
        this.activity.messageDialog.dismiss();
        this.activity.goBack();
    }
}
