/*
 * Handles the confirm button of a layout dialog: it closes that dialog and then sends the
 * bill-payment activity back.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

class ExternalPayBillConfirmClickListener implements View.OnClickListener {

    final ExternalPayBillStep1Ch activity;
    final LayoutDialog confirmation;

    ExternalPayBillConfirmClickListener(ExternalPayBillStep1Ch activity, LayoutDialog confirmation) {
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
