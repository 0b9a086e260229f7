package com.lannedor.budget.activities.map;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.lannedor.budget.utilacts.DialogActionCallback;

/**
 * Continue opens the store page of Google Play services so it can be updated; either way the
 * screen is left, since the map cannot be shown without it.
 */
class GooglePlayUpdateCallback implements DialogActionCallback {
    final FindNearestAgentV1GPRSAct activity;

    GooglePlayUpdateCallback(FindNearestAgentV1GPRSAct activity) {
        this.activity = activity;
    }

    @Override
    public void onContinue() {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
        }
        activity.onBackOrExit();
    }

    @Override
    public void onDismiss() {
        activity.onBackOrExit();
    }
}
