/*
 * Click listener that passes each click and its view to CharityDetailsAct.openAboutPage; instances
 * come only from the static create factory.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class CharityDetailsViewClick implements View.OnClickListener
{
    private final CharityDetailsAct activity;

    private CharityDetailsViewClick(final CharityDetailsAct activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(final CharityDetailsAct activity)
    {
        return new CharityDetailsViewClick(activity);
    }

    @Override
    public void onClick(final View view)
    {
        this.activity.openAboutPage(view);
    }
}
