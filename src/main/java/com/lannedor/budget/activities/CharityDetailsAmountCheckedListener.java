/*
 * Forwards check-state changes of a compound button to CharityDetailsAct.onArbitraryChecked,
 * passing the button and new state unchanged; the private constructor leaves the static create
 * factory as the only way to get one.
 */
package com.lannedor.budget.activities;

import android.widget.CompoundButton;

final class CharityDetailsAmountCheckedListener implements
        CompoundButton.OnCheckedChangeListener
{
    private final CharityDetailsAct activity;

    private CharityDetailsAmountCheckedListener(final CharityDetailsAct activity)
    {
        this.activity = activity;
    }

    public static CompoundButton.OnCheckedChangeListener create(
            final CharityDetailsAct activity)
    {
        return new CharityDetailsAmountCheckedListener(activity);
    }

    @Override
    public void onCheckedChanged(final CompoundButton button,
                                 final boolean checked)
    {
        this.activity.onArbitraryChecked(button, checked);
    }
}
