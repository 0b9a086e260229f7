package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.R;

 /**
  * The intent to share comes from the constructor and is reused on every tap.
  */
 class ShebaCalculatorClickListener implements android.view.View.OnClickListener {

    final PayaSatnaTransferMoneyStep0 step;

     private final Intent intent;

    ShebaCalculatorClickListener(PayaSatnaTransferMoneyStep0 step, Intent intent) {
        this.step = step;
        this.intent = intent;
    }

    public void onClick(View v) {
        step.sendToAnalyticsEvent("BottomBar", "computeSheba", "paya_satna", (long) 0);
        // Wrapping the intent in a chooser lets the user pick the target app each time.
        Intent chooser = Intent.createChooser(intent, step.getString(R.string.use_in_other_apps));
        step.startActivityForResult(chooser, 821100);
    }
}
