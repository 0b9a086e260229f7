/*
 * Click listener that passes a back-home click and its view to
 * SelectInternetPackageAct.onBackHomeClick. Because the constructor is private, instances come
 * only from the static create factory.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

/**
 * @see SelectInternetPackageAct#onBackHomeClick(View)
 */
final class PackageBackClickListener implements View.OnClickListener {

    private final SelectInternetPackageAct activity;

    private PackageBackClickListener(SelectInternetPackageAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SelectInternetPackageAct activity) {
        return new PackageBackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBackHomeClick(v);
    }
}
