/*
 * Handles the confirm button of a layout dialog: it closes that dialog and then sends the
 * insurance-payment activity back.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

class ExternalPayInsuranceConfirmClickListener implements View.OnClickListener {

    final ExternalPayInsuranceStep1Ch activity;
    final LayoutDialog confirmation;

    ExternalPayInsuranceConfirmClickListener(ExternalPayInsuranceStep1Ch activity, LayoutDialog confirmation) {
        this.activity = activity;
        this.confirmation = confirmation;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before goBack, so it is already closed when the activity
        // navigates away.
        confirmation.dismiss();
        activity.goBack();
    }
}
