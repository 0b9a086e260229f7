/*
 * Click listener that passes each click and its view to CharityDetailsAct.onHomeClicked; it keeps
 * only the activity reference and is created through the static create factory.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class CharityDetailsDeleteClick implements View.OnClickListener
{
    private final CharityDetailsAct activity;

    private CharityDetailsDeleteClick(final CharityDetailsAct activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(final CharityDetailsAct activity)
    {
        return new CharityDetailsDeleteClick(activity);
    }

    @Override
    public void onClick(final View view)
    {
        this.activity.onHomeClicked(view);
    }
}
