package com.lannedor.budget.utilacts;

import android.view.View;

/**
 * Forwards settings clicks to the activity; instances are built only through create, because the
 * constructor is private.
 */
final class PackageSettingsClickListener implements View.OnClickListener {

    private final SelectInternetPackageAct activity;

    private PackageSettingsClickListener(SelectInternetPackageAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SelectInternetPackageAct activity) {
        return new PackageSettingsClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onPackageSettingsClick(v);
    }
}
