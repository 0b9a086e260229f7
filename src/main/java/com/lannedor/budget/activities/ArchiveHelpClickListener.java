package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.help.HelpPage;
import com.lannedor.budget.activities.help.HelpUseAct;

/**
 * Opens help on the transaction-follow page under request code 1001, which MessageHelpClickListener also
 * uses.
 */
class ArchiveHelpClickListener implements View.OnClickListener {

    final ArchiveActivity activity;

    ArchiveHelpClickListener(ArchiveActivity arg) {
        activity = arg;
    }

    @Override
    public void onClick(View view) {
        // The analytics label reads archive, the same as MessageHelpClickListener's event.
        activity.sendToAnalyticsEvent("BottomBar", "help", "archive", 0L);
        Intent helpIntent = new Intent(activity, HelpUseAct.class);
        helpIntent.putExtra("FinishOnBack", true);
        // The page travels as an ordinal, so HelpPage's order decides which page opens.
        helpIntent.putExtra("ActivePage", HelpPage.TRANSACTION_FOLLOW.ordinal());
        activity.startActivityForResult(helpIntent, 1001);
    }

}
