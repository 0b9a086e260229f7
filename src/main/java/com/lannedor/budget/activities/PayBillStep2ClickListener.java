/*
 * Click listener, built through create, that remembers one PayBillRow; on click it asks
 * PayBillStep2 to show the receipt for that row, passing the clicked view.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.archive.row.PayBillRow;

final class PayBillStep2ClickListener implements View.OnClickListener {

    private final PayBillStep2 activity;
    private final PayBillRow billData;

    private PayBillStep2ClickListener(PayBillStep2 activity, PayBillRow billData) {
        this.activity = activity;
        this.billData = billData;
    }

    public static View.OnClickListener create(PayBillStep2 activity, PayBillRow billData) {
        return new PayBillStep2ClickListener(activity, billData);
    }

    @Override
    public void onClick(View v) {
        activity.showReceipt(billData, v);
    }
}
