/*
 * Click handler for PayBillStep0 that first logs a Paybill/Barcode analytics event and then starts
 * the barcode scan on the activity.
 */
package com.lannedor.budget.activities;

import android.view.View;

class BarcodeScanListener implements View.OnClickListener {
    final PayBillStep0 activity;

    BarcodeScanListener(PayBillStep0 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendToAnalyticsEvent("Paybill", "Barcode", "startReading", 0);
        activity.startBarcodeScan();
    }
}
