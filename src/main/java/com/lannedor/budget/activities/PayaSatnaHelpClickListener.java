package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.help.HelpPage;
import com.lannedor.budget.activities.help.HelpUseAct;

class PayaSatnaHelpClickListener implements android.view.View.OnClickListener {

    final PayaSatnaTransferMoneyStep0 step;

    PayaSatnaHelpClickListener(PayaSatnaTransferMoneyStep0 step) {
        this.step = step;
    }

    public void onClick(View v) {
        step.sendToAnalyticsEvent("BottomBar", "help", "paya_satna", (long) 0);
        Intent intent = new Intent(step, HelpUseAct.class);

        // Asks the help screen to finish on back instead of navigating within help.
        intent.putExtra("FinishOnBack", true);
        // Passes the enum ordinal, so reordering the HelpPage constants changes which help page
        // opens.
        intent.putExtra("ActivePage", HelpPage.TRANSFER_PAYA.ordinal());
        step.startActivityForResult(intent, 1001);
    }

}
