/*
 * Any click on the view this is attached to sends PayBillStep2 back through goBack.
 */
package com.lannedor.budget.activities;

import android.view.View;

class GoBackClickListener implements View.OnClickListener {
    final PayBillStep2 activity;

    GoBackClickListener(PayBillStep2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
