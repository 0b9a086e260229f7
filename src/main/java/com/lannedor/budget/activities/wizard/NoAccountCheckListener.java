package com.lannedor.budget.activities.wizard;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * Unchecks the held button when the second choice becomes checked, keeping the two
 * account-question radio buttons exclusive.
 */
final class NoAccountCheckListener implements CompoundButton.OnCheckedChangeListener
{
    private final RadioButton button;

    private NoAccountCheckListener(RadioButton button)
    {
        this.button = button;
    }

    public static CompoundButton.OnCheckedChangeListener create(RadioButton button)
    {
        return new NoAccountCheckListener(button);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {
        StartupWizardAct.uncheckKindTwoOnCheck(button, compoundButton, b);
    }
}
