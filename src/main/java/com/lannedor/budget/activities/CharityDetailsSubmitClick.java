/*
 * Click listener forwarding each click and its view to CharityDetailsAct.onSubmitClicked; create
 * is the only factory, as the constructor is private.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class CharityDetailsSubmitClick implements View.OnClickListener
{
    private final CharityDetailsAct activity;

    private CharityDetailsSubmitClick(final CharityDetailsAct activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(final CharityDetailsAct activity)
    {
        return new CharityDetailsSubmitClick(activity);
    }

    @Override
    public void onClick(final View view)
    {
        this.activity.onSubmitClicked(view);
    }
}
