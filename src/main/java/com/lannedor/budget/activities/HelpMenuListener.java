/*
 * Bottom-bar help button for PayBillStep0. It logs an analytics event, then opens HelpUseAct on
 * the pay-bill page, set to finish on back, under request code 1001.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.help.HelpPage;
import com.lannedor.budget.activities.help.HelpUseAct;

class HelpMenuListener implements View.OnClickListener {
    final PayBillStep0 activity;

    HelpMenuListener(PayBillStep0 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendToAnalyticsEvent("BottomBar", "help", "paybill", 0);
        Intent intent = new Intent(activity, HelpUseAct.class);
        intent.putExtra("FinishOnBack", true);
        // The page is passed as the enum's ordinal, so HelpUseAct has to map it back with the same
        // HelpPage order.
        intent.putExtra("ActivePage", HelpPage.PAY_BILL.ordinal());
        activity.startActivityForResult(intent, 1001);
    }
}
