/*
 * Relays each check change to CharityDetailsAct.onAmount500Checked, passing the button and state
 * as received; the private constructor leaves create as the only factory, and it returns the plain
 * listener interface type.
 */
package com.lannedor.budget.activities;

import android.widget.CompoundButton;

final class CharityDetailsDateCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    private final CharityDetailsAct activity;

    private CharityDetailsDateCheckedListener(final CharityDetailsAct activity)
    {
        this.activity = activity;
    }

    public static CompoundButton.OnCheckedChangeListener create(
            final CharityDetailsAct activity)
    {
        return new CharityDetailsDateCheckedListener(activity);
    }

    @Override
    public void onCheckedChanged(final CompoundButton button,
                                 final boolean checked)
    {
        this.activity.onAmount500Checked(button, checked);
    }
}
