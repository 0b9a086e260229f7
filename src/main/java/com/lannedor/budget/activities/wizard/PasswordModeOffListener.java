/*
 * Listens to the first password-kind radio button on the sign-up page and forwards its check
 * changes to StartupWizardAct with the other radio button. The activity can then uncheck that
 * button and hide the password fields.
 */
package com.lannedor.budget.activities.wizard;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class PasswordModeOffListener implements CompoundButton.OnCheckedChangeListener
{
    private final StartupWizardAct activity;
    private final RadioButton button;

    private PasswordModeOffListener(StartupWizardAct activity, RadioButton button)
    {
        this.activity = activity;
        this.button = button;
    }

    public static CompoundButton.OnCheckedChangeListener create(StartupWizardAct activity, RadioButton button)
    {
        return new PasswordModeOffListener(activity, button);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {
        activity.onPasswordModeDisabled(button, compoundButton, b);
    }
}
