/*
 * Pay-by-SMS click that logs its analytics event and then has PayBillStep0 read a bill from the
 * SMS inbox.
 */
package com.lannedor.budget.activities;

import android.view.View;

class PayBySmsListener implements View.OnClickListener {
    final PayBillStep0 activity;

    PayBySmsListener(PayBillStep0 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendToAnalyticsEvent("Paybill", "payBySMS", "0", 0);
        activity.readBillFromInbox();
    }
}
