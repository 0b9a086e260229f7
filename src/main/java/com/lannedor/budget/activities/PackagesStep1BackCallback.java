/*
 * Maps onBack from a wait dialog to onBackPressed of PurchaseInternetPackagesStep1Act, so a back
 * press while waiting behaves like an ordinary back press on that screen; built only through
 * create.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

final class PackagesStep1BackCallback implements WaitDialogListener {
    private final PurchaseInternetPackagesStep1Act activity;

    private PackagesStep1BackCallback(PurchaseInternetPackagesStep1Act activity) {
        this.activity = activity;
    }


    public static WaitDialogListener create(PurchaseInternetPackagesStep1Act activity) {
        return new PackagesStep1BackCallback(activity);
    }

    @Override
    public void onBack() {
        this.activity.onBackPressed();
    }
}
