package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

/**
 * Another wait-dialog back handler. Its back action also runs the activity's onBackPressed.
 */
final class PackagesStep1PasswordBackCallback implements WaitDialogListener {
    private final PurchaseInternetPackagesStep1Act activity;

    private PackagesStep1PasswordBackCallback(PurchaseInternetPackagesStep1Act activity) {
        this.activity = activity;
    }


    public static WaitDialogListener create(PurchaseInternetPackagesStep1Act activity) {
        return new PackagesStep1PasswordBackCallback(activity);
    }

    @Override
    public void onBack() {
        this.activity.onBackPressed();
    }
}
