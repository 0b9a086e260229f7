/*
 * Click listener for a button inside a LayoutDialog: it dismisses that dialog first and then calls
 * goBack, so the dialog is closed before the activity navigates away.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

class CharityStep1DismissClick implements View.OnClickListener
{
    final CharityStep1Act activity;

    final LayoutDialog dialog;

    CharityStep1DismissClick(final CharityStep1Act activity,
                             final LayoutDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view)
    {
        this.dialog.dismiss();
        this.activity.goBack();
    }
}
