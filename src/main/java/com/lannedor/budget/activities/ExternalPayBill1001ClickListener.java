/*
 * Click handler that makes the bill-payment activity show error code 1001, as
 * ExternalPayBill1001Runnable does when it runs.
 */
package com.lannedor.budget.activities;

import android.view.View;

class ExternalPayBill1001ClickListener implements View.OnClickListener {

    final ExternalPayBillStep1Ch activity;

    ExternalPayBill1001ClickListener(ExternalPayBillStep1Ch activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showErrorCode("1001");
    }
}
