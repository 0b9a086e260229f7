/*
 * Ties one bill, fixed at construction, to a view. A click finishes the bill-payment activity with
 * that bill as the successful result.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.net.model.StampBlock;

class ExternalPayBillDisplayClickListener implements View.OnClickListener {

    final ExternalPayBillStep1Ch activity;
    final StampBlock bill;

    ExternalPayBillDisplayClickListener(ExternalPayBillStep1Ch activity, StampBlock bill) {
        this.activity = activity;
        this.bill = bill;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithSuccess(bill);
    }
}
