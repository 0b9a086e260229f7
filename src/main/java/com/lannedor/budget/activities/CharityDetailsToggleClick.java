/*
 * Click listener that carries a boolean fixed at creation and passes it with the clicked view to
 * CharityDetailsAct.onConfirmClicked, so several buttons can share one activity method and be told
 * apart by the flag.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class CharityDetailsToggleClick implements View.OnClickListener
{
    private final CharityDetailsAct activity;

    private final boolean toggle;

    private CharityDetailsToggleClick(final CharityDetailsAct activity,
                                      final boolean toggle)
    {
        this.activity = activity;
        this.toggle = toggle;
    }

    public static View.OnClickListener create(final CharityDetailsAct activity,
                                              final boolean toggle)
    {
        return new CharityDetailsToggleClick(activity, toggle);
    }

    @Override
    public void onClick(final View view)
    {
        this.activity.onConfirmClicked(this.toggle, view);
    }
}
