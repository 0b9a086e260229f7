/*
 * Click handler for btnReturn after a final SMS result; a tap leaves the response screen through
 * goBack.
 */
package com.lannedor.budget.activities;

import android.view.View;

class ReturnButtonListener implements View.OnClickListener
{
    final AbstractResponseActivity activity;

    ReturnButtonListener(AbstractResponseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.goBack();
    }
}
