/*
 * Listens to the second password-kind radio button on the sign-up page and forwards check changes
 * to StartupWizardAct with the first button. The activity can then uncheck it, show the password
 * fields and check fingerprint support.
 */
package com.lannedor.budget.activities.wizard;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class PasswordModeOnListener implements CompoundButton.OnCheckedChangeListener
{
    private final StartupWizardAct activity;
    private final RadioButton button;

    private PasswordModeOnListener(StartupWizardAct activity, RadioButton button)
    {
        this.activity = activity;
        this.button = button;
    }

    public static CompoundButton.OnCheckedChangeListener create(StartupWizardAct activity, RadioButton button)
    {
        return new PasswordModeOnListener(activity, button);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {
        activity.onPasswordModeEnabled(button, compoundButton, b);
    }
}
