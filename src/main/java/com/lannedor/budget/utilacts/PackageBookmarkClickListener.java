package com.lannedor.budget.utilacts;

import android.view.View;

/**
 * Forwards bookmark clicks to the activity; the private constructor leaves create as the only factory.
 */
final class PackageBookmarkClickListener implements View.OnClickListener {

    private final SelectInternetPackageAct activity;

    private PackageBookmarkClickListener(SelectInternetPackageAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SelectInternetPackageAct activity) {
        return new PackageBookmarkClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBookmarkClick(v);
    }
}
