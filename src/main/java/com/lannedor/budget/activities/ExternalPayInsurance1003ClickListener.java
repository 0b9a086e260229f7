/*
 * Click handler that makes the insurance-payment activity show error code 1003, as
 * ExternalPayInsurance1003Runnable does when it runs.
 */
package com.lannedor.budget.activities;

import android.view.View;

class ExternalPayInsurance1003ClickListener implements View.OnClickListener {

    final ExternalPayInsuranceStep1Ch activity;

    ExternalPayInsurance1003ClickListener(ExternalPayInsuranceStep1Ch activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showErrorCode("1003");
    }
}
