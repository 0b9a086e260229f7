package com.lannedor.budget.utilacts;

import android.view.View;

/**
 * Forwards retry clicks to the activity; the private constructor leaves create as the only way in.
 */
final class PackageRetryClickListener implements View.OnClickListener {

    private final SelectInternetPackageAct activity;

    private PackageRetryClickListener(SelectInternetPackageAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SelectInternetPackageAct activity) {
        return new PackageRetryClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onPackageRetryClick(v);
    }
}
