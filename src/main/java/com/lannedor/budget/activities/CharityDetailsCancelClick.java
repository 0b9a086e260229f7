/*
 * Click listener that hands every click, with its view, to CharityDetailsAct.onBackClicked; the
 * private constructor makes the static create method the only way to obtain one.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class CharityDetailsCancelClick implements View.OnClickListener
{
    private final CharityDetailsAct activity;

    private CharityDetailsCancelClick(final CharityDetailsAct activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(final CharityDetailsAct activity)
    {
        return new CharityDetailsCancelClick(activity);
    }

    @Override
    public void onClick(final View view)
    {
        this.activity.onBackClicked(view);
    }
}
