/*
 * Runnable that calls CharityDetailsAct.scrollToNote when run, so the scroll can be queued and
 * performed later rather than at once.
 */
package com.lannedor.budget.activities;

final class CharityDetailsDeferredRunnable implements Runnable
{
    private final CharityDetailsAct activity;

    private CharityDetailsDeferredRunnable(final CharityDetailsAct activity)
    {
        this.activity = activity;
    }

    public static Runnable create(final CharityDetailsAct activity)
    {
        return new CharityDetailsDeferredRunnable(activity);
    }

    @Override
    public void run()
    {
        this.activity.scrollToNote();
    }
}
