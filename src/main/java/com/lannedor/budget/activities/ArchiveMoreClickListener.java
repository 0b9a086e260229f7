package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

/**
 * Opens MoreAct with fromClass 14. Its result returns under request code 7777.
 */
class ArchiveMoreClickListener implements View.OnClickListener {

    final ArchiveActivity activity;

    ArchiveMoreClickListener(ArchiveActivity arg) {
        activity = arg;
    }

    @Override
    public void onClick(View view) {
        activity.sendToAnalyticsEvent("BottomBar", "more", "archive", 0L);
        Intent moreScr = new Intent(activity, MoreAct.class);
        moreScr.putExtra("fromClass", 14);
        activity.startActivityForResult(moreScr, 7777);
    }

}
