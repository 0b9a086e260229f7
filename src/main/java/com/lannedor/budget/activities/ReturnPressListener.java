/*
 * Back-key hook for the full-screen wait dialog: a back press inside the dialog is forwarded to
 * the owning activity's onBackPressed.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

class ReturnPressListener implements WaitDialogListener
{
    final AbstractResponseActivity activity;

    ReturnPressListener(AbstractResponseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onBack()
    {
        activity.onBackPressed();
    }
}
