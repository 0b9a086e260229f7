package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

class MoreMenuListener implements View.OnClickListener {
    final PayBillStep0 activity;

    MoreMenuListener(PayBillStep0 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendToAnalyticsEvent("BottomBar", "more", "payBill", 0);
        Intent moreIntent = new Intent(activity, MoreAct.class);
        // MoreAct receives fromClass set to 36. Its result returns to PayBillStep0 with request
        // code 7777.
        moreIntent.putExtra("fromClass", 36);
        activity.startActivityForResult(moreIntent, 7777);
    }
}
