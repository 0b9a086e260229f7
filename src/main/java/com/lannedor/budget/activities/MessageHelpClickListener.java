package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.help.HelpPage;
import com.lannedor.budget.activities.help.HelpUseAct;

/**
 * Opens help on the archive message page. Its result returns under request code 1001.
 */
class MessageHelpClickListener implements View.OnClickListener {

    final ArchiveActivity activity;

    MessageHelpClickListener(ArchiveActivity arg) {
        activity = arg;
    }

    @Override
    public void onClick(View view) {
        activity.sendToAnalyticsEvent("BottomBar", "help", "archive", 0L);
        Intent helpIntent = new Intent(activity, HelpUseAct.class);
        helpIntent.putExtra("FinishOnBack", true);
        // The page is passed as an enum ordinal, so reordering HelpPage changes which page opens.
        helpIntent.putExtra("ActivePage", HelpPage.ARCHIVE_MESSAGE.ordinal());
        activity.startActivityForResult(helpIntent, 1001);
    }

}
