/*
 * Forwards a click on the communication page's OK button to StartupWizardAct, which moves the
 * wizard on to the account-exist page; the static create factory is the only way to build one.
 */
package com.lannedor.budget.activities.wizard;

import android.view.View;

final class AccountSetupSkipClickListener implements View.OnClickListener
{
    private final StartupWizardAct activity;

    private AccountSetupSkipClickListener(StartupWizardAct activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(StartupWizardAct activity)
    {
        return new AccountSetupSkipClickListener(activity);
    }

    @Override
    public void onClick(View view)
    {
        activity.onAccountSetupSkipped(view);
    }
}
