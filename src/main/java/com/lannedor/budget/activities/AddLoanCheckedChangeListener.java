/*
 * Switches the AddLoanAct destination field into or out of an IR-prefixed mode when the check box
 * changes.
 */
package com.lannedor.budget.activities;

import android.widget.CompoundButton;

class AddLoanCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final AddLoanAct activity;

    AddLoanCheckedChangeListener(AddLoanAct act) {
        activity = act;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean b) {
        // Length is read once, before any edit, and both branches reuse it.
        int length = activity.destinationView.getText().toString().length();
        if (b) {
            if (length <= 0) {
                activity.destinationView.setText("IR");
                activity.destinationView.setSelection(2);

            } else if (length < 26) {
                if (!activity.destinationView.getText().toString().contains("IR"))
                    activity.destinationView.setText("IR" + activity.destinationView.getText().toString());

            } else if (length > 26) {
                activity.destinationView.setText(activity.destinationView.getText().toString().substring(0, 26));
                activity.destinationView.setSelection(26);
            }
            // The watcher is attached only after the prefix and the cap are applied, so it starts
            // from text that already has that shape.
            activity.destinationView.addTextChangedListener(activity.destinationWatcher);

        } else {
            // The watcher is removed first, so stripping the prefix cannot make it add IR back, as
            // it does for text shorter than 2.
            activity.destinationView.removeTextChangedListener(activity.destinationWatcher);
            if (activity.destinationView.getText().toString().contains("IR")) {
                activity.destinationView.setSelection(0);
                activity.destinationView.setText(activity.destinationView.getText().subSequence(2, length));
            }

        }
        activity.updatePasteVisibility(1);
    }

}
