/*
 * Pull-to-refresh listener that calls CharityDetailsAct.refreshBalance on each swipe; it never
 * touches the refresh layout itself, so stopping the spinner is up to the activity.
 */
package com.lannedor.budget.activities;

import android.support.v4.widget.SwipeRefreshLayout;

final class CharityDetailsRetryCallback implements SwipeRefreshLayout.OnRefreshListener
{
    private final CharityDetailsAct activity;

    private CharityDetailsRetryCallback(final CharityDetailsAct activity)
    {
        this.activity = activity;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(final CharityDetailsAct activity)
    {
        return new CharityDetailsRetryCallback(activity);
    }

    @Override
    public void onRefresh()
    {
        this.activity.refreshBalance();
    }
}
