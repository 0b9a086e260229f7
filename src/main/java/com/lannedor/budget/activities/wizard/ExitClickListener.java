/*
 * Routes a click on the Exit button of the rooted-device warning view to StartupWizardAct, which
 * finishes the activity and ends the app process.
 */
package com.lannedor.budget.activities.wizard;

import android.view.View;

final class ExitClickListener implements View.OnClickListener
{
    private final StartupWizardAct activity;

    private ExitClickListener(StartupWizardAct activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(StartupWizardAct activity)
    {
        return new ExitClickListener(activity);
    }

    @Override
    public void onClick(View view)
    {
        activity.onExitClicked(view);
    }
}
