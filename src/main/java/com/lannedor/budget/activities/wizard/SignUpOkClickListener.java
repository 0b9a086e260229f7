/*
 * Routes a click on the sign-up page's OK button to StartupWizardAct with the first password-kind
 * radio button. That button's checked state decides whether the password is cleared, or validated
 * and stored, before moving on.
 */
package com.lannedor.budget.activities.wizard;

import android.view.View;
import android.widget.RadioButton;

final class SignUpOkClickListener implements View.OnClickListener
{
    private final StartupWizardAct activity;
    private final RadioButton button;

    private SignUpOkClickListener(StartupWizardAct activity, RadioButton button)
    {
        this.activity = activity;
        this.button = button;
    }

    public static View.OnClickListener create(StartupWizardAct activity, RadioButton button)
    {
        return new SignUpOkClickListener(activity, button);
    }

    @Override
    public void onClick(View view)
    {
        activity.onSignUpOkClicked(button, view);
    }
}
