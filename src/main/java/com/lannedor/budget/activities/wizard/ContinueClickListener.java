/*
 * Routes a click on the Continue button of the rooted-device warning view to StartupWizardAct,
 * which sends an analytics event and opens the first intro page.
 */
package com.lannedor.budget.activities.wizard;

import android.view.View;

final class ContinueClickListener implements View.OnClickListener
{
    private final StartupWizardAct activity;

    private ContinueClickListener(StartupWizardAct activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(StartupWizardAct activity)
    {
        return new ContinueClickListener(activity);
    }

    @Override
    public void onClick(View view)
    {
        activity.onAcceptClicked(view);
    }
}
