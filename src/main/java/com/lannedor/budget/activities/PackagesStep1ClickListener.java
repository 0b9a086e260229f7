/*
 * Routes any click on its view to onReturnClicked of PurchaseInternetPackagesStep1Act with that
 * view; create is the only factory, as the constructor is private.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class PackagesStep1ClickListener implements View.OnClickListener {
    private final PurchaseInternetPackagesStep1Act activity;

    private PackagesStep1ClickListener(PurchaseInternetPackagesStep1Act activity) {
        this.activity = activity;
    }


    public static View.OnClickListener create(PurchaseInternetPackagesStep1Act activity) {
        return new PackagesStep1ClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onReturnClicked(v);
    }
}
