/*
 * Routes a tap on the Internet option of the communication page to StartupWizardAct, which saves
 * that mode as the communication method and highlights it.
 */
package com.lannedor.budget.activities.wizard;

import android.view.View;

final class InternetMethodClickListener implements View.OnClickListener
{
    private final StartupWizardAct activity;

    private InternetMethodClickListener(StartupWizardAct activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(StartupWizardAct activity)
    {
        return new InternetMethodClickListener(activity);
    }

    @Override
    public void onClick(View view)
    {
        activity.onInternetMethodClicked(view);
    }
}
