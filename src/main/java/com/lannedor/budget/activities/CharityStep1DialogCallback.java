/*
 * Dismissal listener that calls CharityStep1Act.goBack whenever the dialog it watches is
 * dismissed, whatever caused the dismissal.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

import com.lannedor.budget.utilacts.DismissedListener;

class CharityStep1DialogCallback implements DismissedListener
{
    final CharityStep1Act activity;

    CharityStep1DialogCallback(final CharityStep1Act activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismissed(final DialogInterface dialog)
    {
        this.activity.goBack();
    }
}
