/*
 * Click handler for the submit view. Each click tells the insurance-payment activity that an
 * account was chosen by calling onAccountChosen.
 */
package com.lannedor.budget.activities;

import android.view.View;

class ExternalPayInsuranceSubmitClickListener implements View.OnClickListener {

    final ExternalPayInsuranceStep1Ch activity;

    ExternalPayInsuranceSubmitClickListener(ExternalPayInsuranceStep1Ch activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAccountChosen();
    }
}
