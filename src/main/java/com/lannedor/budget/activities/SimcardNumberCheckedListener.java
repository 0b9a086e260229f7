/*
 * When its button is checked, this unchecks otherSimRadio, hides simNumberField and simNumberHint,
 * and sets useDefaultSim to true; an uncheck event changes nothing.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.CompoundButton;

class SimcardNumberCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AddAccount_InsertSimcardNumber activity;

    SimcardNumberCheckedListener(AddAccount_InsertSimcardNumber activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.otherSimRadio.setChecked(false);
            activity.simNumberField.setVisibility(View.GONE);
            activity.simNumberHint.setVisibility(View.GONE);
            activity.useDefaultSim = true;
        }
    }
}
