package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

/**
 * Behaves the same as PackagesStep1BackCallback: the wait dialog's back action runs the activity's
 * onBackPressed.
 */
final class PackagesStep1CommErrorBackCallback implements WaitDialogListener {
    private final PurchaseInternetPackagesStep1Act activity;

    private PackagesStep1CommErrorBackCallback(PurchaseInternetPackagesStep1Act activity) {
        this.activity = activity;
    }


    public static WaitDialogListener create(PurchaseInternetPackagesStep1Act activity) {
        return new PackagesStep1CommErrorBackCallback(activity);
    }

    @Override
    public void onBack() {
        this.activity.onBackPressed();
    }
}
