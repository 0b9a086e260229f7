/*
 * Dismiss callback of the service-down dialog: once that dialog is dismissed, the response screen
 * leaves through goBack.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

import com.lannedor.budget.utilacts.DismissedListener;

class ServiceDownDialogListener implements DismissedListener
{
    final AbstractResponseActivity activity;

    ServiceDownDialogListener(AbstractResponseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismissed(DialogInterface dialog)
    {
        activity.goBack();
    }
}
