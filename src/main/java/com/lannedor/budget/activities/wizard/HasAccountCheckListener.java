package com.lannedor.budget.activities.wizard;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * Unchecks the held button when the first choice becomes checked, keeping the two account-question
 * radio buttons exclusive.
 */
final class HasAccountCheckListener implements CompoundButton.OnCheckedChangeListener
{
    private final RadioButton button;

    private HasAccountCheckListener(RadioButton button)
    {
        this.button = button;
    }

    public static CompoundButton.OnCheckedChangeListener create(RadioButton button)
    {
        return new HasAccountCheckListener(button);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {
        StartupWizardAct.uncheckKindOneOnCheck(button, compoundButton, b);
    }
}
