/*
 * Forwards check changes of the intro page's continue checkbox to StartupWizardAct, which jumps
 * straight to the sign-up page when the box is unchecked and ignores it being checked.
 */
package com.lannedor.budget.activities.wizard;

import android.widget.CompoundButton;

final class SkipCheckListener implements CompoundButton.OnCheckedChangeListener
{
    private final StartupWizardAct activity;

    private SkipCheckListener(StartupWizardAct activity)
    {
        this.activity = activity;
    }

    public static CompoundButton.OnCheckedChangeListener create(StartupWizardAct activity)
    {
        return new SkipCheckListener(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {
        activity.onSkipChecked(compoundButton, b);
    }
}
