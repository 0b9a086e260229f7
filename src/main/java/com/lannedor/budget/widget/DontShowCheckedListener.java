/*
 * Connects the balloon's don't-show checkbox to ContactChooser.onDontShowChanged. Checking the box
 * turns the preference off and dismisses the balloon; unchecking it leaves both unchanged.
 */
package com.lannedor.budget.widget;

import android.widget.CompoundButton;

final class DontShowCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final ContactChooser contactChooser;

    private DontShowCheckedListener(ContactChooser contactChooser) {
        this.contactChooser = contactChooser;
    }

    public static CompoundButton.OnCheckedChangeListener createFor(ContactChooser contactChooser) {
        return new DontShowCheckedListener(contactChooser);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.contactChooser.onDontShowChanged(compoundButton, isChecked);
    }
}
