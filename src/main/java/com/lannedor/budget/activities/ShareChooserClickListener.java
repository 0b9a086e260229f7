package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.R;

/**
 * Logs the event first, then opens the system chooser so the user picks which app receives the
 * given intent.
 */
class ShareChooserClickListener implements View.OnClickListener {
    final ArchiveActivity activity;
    final Intent intent;

    ShareChooserClickListener(ArchiveActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        activity.sendToAnalyticsEvent("BottomBar", "importApp", "archive", 0);
        Intent shareIntent = Intent.createChooser(intent, activity.getString(R.string.use_in_other_apps));
        activity.startActivity(shareIntent);
    }
}
