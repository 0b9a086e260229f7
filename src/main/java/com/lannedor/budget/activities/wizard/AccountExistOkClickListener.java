/*
 * Forwards a click on the account-exist page's OK button to StartupWizardAct. It passes along the
 * radio button whose checked state decides between opening account management and showing the
 * no-account page.
 */
package com.lannedor.budget.activities.wizard;

import android.view.View;
import android.widget.RadioButton;

final class AccountExistOkClickListener implements View.OnClickListener
{
    private final StartupWizardAct activity;
    private final RadioButton button;

    private AccountExistOkClickListener(StartupWizardAct activity, RadioButton button)
    {
        this.activity = activity;
        this.button = button;
    }

    public static View.OnClickListener create(StartupWizardAct activity, RadioButton button)
    {
        return new AccountExistOkClickListener(activity, button);
    }

    @Override
    public void onClick(View view)
    {
        activity.onAccountExistOkClicked(button, view);
    }
}
