/*
 * Click listener that ignores the clicked view and calls CharityDetailsAct.refreshBalance, giving
 * a button the same effect as CharityDetailsRetryCallback's pull-to-refresh.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class CharityDetailsRefreshClick implements View.OnClickListener
{
    private final CharityDetailsAct activity;

    private CharityDetailsRefreshClick(final CharityDetailsAct activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(final CharityDetailsAct activity)
    {
        return new CharityDetailsRefreshClick(activity);
    }

    @Override
    public void onClick(final View view)
    {
        this.activity.refreshBalance();
    }
}
