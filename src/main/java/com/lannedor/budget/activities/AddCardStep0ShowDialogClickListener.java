/*
 * Shows the step's datePickerDialog on click, so the step must have created that dialog before the
 * view can be clicked.
 */
package com.lannedor.budget.activities;

import android.view.View;

class AddCardStep0ShowDialogClickListener implements View.OnClickListener {
    final AddCardStep0 step;

    AddCardStep0ShowDialogClickListener(AddCardStep0 step) {
        this.step = step;
    }

    @Override
    public void onClick(View view) {
        this.step.datePickerDialog.show();
    }
}
