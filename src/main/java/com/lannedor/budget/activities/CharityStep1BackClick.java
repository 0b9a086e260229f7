/*
 * Click listener that ignores the clicked view and sends CharityStep1Act back through its goBack
 * method.
 */
package com.lannedor.budget.activities;

import android.view.View;

class CharityStep1BackClick implements View.OnClickListener
{
    final CharityStep1Act activity;

    CharityStep1BackClick(final CharityStep1Act activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view)
    {
        this.activity.goBack();
    }
}
