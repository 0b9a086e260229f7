package com.lannedor.budget.utilacts;

import android.view.View;

/**
 * Forwards init clicks to the activity; the private constructor leaves create as the only factory.
 */
final class PackageInitClickListener implements View.OnClickListener {

    private final SelectInternetPackageAct activity;

    private PackageInitClickListener(SelectInternetPackageAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SelectInternetPackageAct activity) {
        return new PackageInitClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onPackageInitClick(v);
    }
}
