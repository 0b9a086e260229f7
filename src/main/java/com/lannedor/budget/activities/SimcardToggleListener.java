/*
 * Counterpart for the other choice. When its button is checked, it unchecks currentSimRadio, shows
 * the SIM number field and hint, makes the field editable and focusable, and sets useDefaultSim to
 * false. Unchecking does nothing.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.CompoundButton;

import com.lannedor.budget.R;

class SimcardToggleListener implements CompoundButton.OnCheckedChangeListener {
    final AddAccount_InsertSimcardNumber activity;

    SimcardToggleListener(AddAccount_InsertSimcardNumber activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.currentSimRadio.setChecked(false);
            activity.findViewById(R.id.edtSimCardNo).setVisibility(View.VISIBLE);
            activity.simNumberField.setEnabled(true);
            activity.simNumberField.setFocusable(true);
            activity.simNumberHint.setVisibility(View.VISIBLE);
            activity.useDefaultSim = false;
        }
    }
}
