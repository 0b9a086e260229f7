/*
 * Relays check changes to CharityDetailsAct.onAmount2000Checked with the button and state as
 * received; instances come only from create, since the constructor is private, and are typed as
 * the listener interface.
 */
package com.lannedor.budget.activities;

import android.widget.CompoundButton;

final class CharityDetailsShareCheckedListener implements
        CompoundButton.OnCheckedChangeListener
{
    private final CharityDetailsAct activity;

    private CharityDetailsShareCheckedListener(final CharityDetailsAct activity)
    {
        this.activity = activity;
    }

    public static CompoundButton.OnCheckedChangeListener create(
            final CharityDetailsAct activity)
    {
        return new CharityDetailsShareCheckedListener(activity);
    }

    @Override
    public void onCheckedChanged(final CompoundButton button,
                                 final boolean checked)
    {
        this.activity.onAmount2000Checked(button, checked);
    }
}
