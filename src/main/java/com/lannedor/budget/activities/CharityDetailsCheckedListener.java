/*
 * Relays check changes from a compound button to CharityDetailsAct.onAmount200Checked with the
 * same button and state, keeping no state beyond the activity reference; instances come from
 * create, typed as the plain listener interface.
 */
package com.lannedor.budget.activities;

import android.widget.CompoundButton;

final class CharityDetailsCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    private final CharityDetailsAct activity;

    private CharityDetailsCheckedListener(final CharityDetailsAct activity)
    {
        this.activity = activity;
    }

    public static CompoundButton.OnCheckedChangeListener create(
            final CharityDetailsAct activity)
    {
        return new CharityDetailsCheckedListener(activity);
    }

    @Override
    public void onCheckedChanged(final CompoundButton button,
                                 final boolean checked)
    {
        this.activity.onAmount200Checked(button, checked);
    }
}
