/*
 * Forwards a click on a package view to onPackageSelected, passing only the view, so the activity
 * must find the package from it. Instances are built through create.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

final class PackageItemClickListener implements View.OnClickListener {

    private final SelectInternetPackageAct activity;

    private PackageItemClickListener(SelectInternetPackageAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SelectInternetPackageAct activity) {
        return new PackageItemClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onPackageSelected(v);
    }
}
