/*
 * Relays check changes to CharityDetailsAct.onAmount1000Checked with the button and state
 * untouched; the constructor is private, so create is the only way to get an instance, returned as
 * the listener interface.
 */
package com.lannedor.budget.activities;

import android.widget.CompoundButton;

final class CharityDetailsNoteCheckedListener implements
        CompoundButton.OnCheckedChangeListener
{
    private final CharityDetailsAct activity;

    private CharityDetailsNoteCheckedListener(final CharityDetailsAct activity)
    {
        this.activity = activity;
    }

    public static CompoundButton.OnCheckedChangeListener create(
            final CharityDetailsAct activity)
    {
        return new CharityDetailsNoteCheckedListener(activity);
    }

    @Override
    public void onCheckedChanged(final CompoundButton button,
                                 final boolean checked)
    {
        this.activity.onAmount1000Checked(button, checked);
    }
}
