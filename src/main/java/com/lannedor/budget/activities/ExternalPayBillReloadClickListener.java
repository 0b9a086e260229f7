/*
 * Click handler that makes the bill-payment activity show error code 1003, as
 * ExternalPayBill1003Runnable does when it runs.
 */
package com.lannedor.budget.activities;

import android.view.View;

class ExternalPayBillReloadClickListener implements View.OnClickListener {

    final ExternalPayBillStep1Ch activity;

    ExternalPayBillReloadClickListener(ExternalPayBillStep1Ch activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showErrorCode("1003");
    }
}
