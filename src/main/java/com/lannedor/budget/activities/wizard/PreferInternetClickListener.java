/*
 * Routes a tap on the prefer-Internet option of the communication page to StartupWizardAct, which
 * saves that mode and highlights it as selected.
 */
package com.lannedor.budget.activities.wizard;

import android.view.View;

final class PreferInternetClickListener implements View.OnClickListener
{
    private final StartupWizardAct activity;

    private PreferInternetClickListener(StartupWizardAct activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(StartupWizardAct activity)
    {
        return new PreferInternetClickListener(activity);
    }

    @Override
    public void onClick(View view)
    {
        activity.onPreferInternetClicked(view);
    }
}
