/*
 * Click listener that passes each click and its view to CharityDetailsAct.showAboutDialog, built
 * only through the static create factory.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class CharityDetailsSaveClick implements View.OnClickListener
{
    private final CharityDetailsAct activity;

    private CharityDetailsSaveClick(final CharityDetailsAct activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(final CharityDetailsAct activity)
    {
        return new CharityDetailsSaveClick(activity);
    }

    @Override
    public void onClick(final View view)
    {
        this.activity.showAboutDialog(view);
    }
}
