/*
 * Dialog cancel listener that leaves the first charity step through goBack whenever the dialog is
 * cancelled, such as by the back key.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

class CharityStep1CancelListener implements DialogInterface.OnCancelListener
{
    final CharityStep1Act activity;

    CharityStep1CancelListener(final CharityStep1Act activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog)
    {
        this.activity.goBack();
    }
}
