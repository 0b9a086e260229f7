package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

class PayaSatnaMoreClickListener implements android.view.View.OnClickListener {

    final PayaSatnaTransferMoneyStep0 step;

    PayaSatnaMoreClickListener(PayaSatnaTransferMoneyStep0 step) {
        this.step = step;
    }

    public void onClick(View v) {
        // Logs the bottom-bar tap before MoreAct opens.
        step.sendToAnalyticsEvent("BottomBar", "more", "paya_satna", (long) 0);
        Intent intent = new Intent(step, MoreAct.class);

        intent.putExtra("fromClass", 26);
        // The step's onActivityResult receives request code 7777 for this screen.
        step.startActivityForResult(intent, 7777);
    }

}
