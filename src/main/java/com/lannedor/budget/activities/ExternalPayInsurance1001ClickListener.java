/*
 * Click handler that makes the insurance-payment activity show error code 1001, as
 * ExternalPayInsurance1001Runnable does when it runs.
 */
package com.lannedor.budget.activities;

import android.view.View;

class ExternalPayInsurance1001ClickListener implements View.OnClickListener {

    final ExternalPayInsuranceStep1Ch activity;

    ExternalPayInsurance1001ClickListener(ExternalPayInsuranceStep1Ch activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showErrorCode("1001");
    }
}
