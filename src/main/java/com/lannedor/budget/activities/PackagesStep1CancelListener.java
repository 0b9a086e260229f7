/*
 * Passes a dialog's cancel event, with the DialogInterface that was cancelled, to onDialogCancel
 * of PurchaseInternetPackagesStep1Act; the private constructor leaves create as the only way to
 * get one.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

final class PackagesStep1CancelListener implements DialogInterface.OnCancelListener {
    private final PurchaseInternetPackagesStep1Act activity;

    private PackagesStep1CancelListener(PurchaseInternetPackagesStep1Act activity) {
        this.activity = activity;
    }


    public static DialogInterface.OnCancelListener create(PurchaseInternetPackagesStep1Act activity) {
        return new PackagesStep1CancelListener(activity);
    }

    @Override
    public void onCancel(DialogInterface v) {
        this.activity.onDialogCancel(v);
    }
}
