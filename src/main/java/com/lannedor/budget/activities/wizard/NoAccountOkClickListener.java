/*
 * Routes a click on the no-account page's OK button to StartupWizardAct, which starts the
 * AddCardStep0 activity and then finishes the wizard.
 */
package com.lannedor.budget.activities.wizard;

import android.view.View;

final class NoAccountOkClickListener implements View.OnClickListener
{
    private final StartupWizardAct activity;

    private NoAccountOkClickListener(StartupWizardAct activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(StartupWizardAct activity)
    {
        return new NoAccountOkClickListener(activity);
    }

    @Override
    public void onClick(View view)
    {
        activity.onAddCardClicked(view);
    }
}
