/*
 * Routes a tap on the SMS option of the communication page to StartupWizardAct, which saves SMS as
 * the communication method and highlights that option.
 */
package com.lannedor.budget.activities.wizard;

import android.view.View;

final class SmsMethodClickListener implements View.OnClickListener
{
    private final StartupWizardAct activity;

    private SmsMethodClickListener(StartupWizardAct activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(StartupWizardAct activity)
    {
        return new SmsMethodClickListener(activity);
    }

    @Override
    public void onClick(View view)
    {
        activity.onSmsMethodClicked(view);
    }
}
