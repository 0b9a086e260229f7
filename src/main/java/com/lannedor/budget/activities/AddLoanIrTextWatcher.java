/*
 * Keeps the AddLoanAct destination field between 2 and 26 characters while this watcher is
 * attached.
 */
package com.lannedor.budget.activities;

import android.text.Editable;
import android.text.TextWatcher;

class AddLoanIrTextWatcher implements TextWatcher {
    final AddLoanAct activity;

    AddLoanIrTextWatcher(AddLoanAct act) {
        activity = act;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = activity.destinationView.getText().toString().length();
        // Resetting to IR or cutting to 26 calls setText, which fires this watcher again; the new
        // length is then 2 or 26, so neither branch runs and the loop stops. Example: 27
        // characters become the first 26, with the cursor at the end.
        if (length < 2) {
            activity.destinationView.setText("IR");
            activity.destinationView.setSelection(2);

        } else if (length > 26) {
            activity.destinationView.setText(activity.destinationView.getText().toString().substring(0, 26));
            activity.destinationView.setSelection(26);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
