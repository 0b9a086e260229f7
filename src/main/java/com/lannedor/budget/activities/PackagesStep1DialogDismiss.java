/*
 * Adapts the app's DismissedListener by forwarding the dismissed DialogInterface to
 * onDialogDismiss of PurchaseInternetPackagesStep1Act; obtained through create, since the
 * constructor is private.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

import com.lannedor.budget.utilacts.DismissedListener;

final class PackagesStep1DialogDismiss implements DismissedListener {
    private final PurchaseInternetPackagesStep1Act activity;

    private PackagesStep1DialogDismiss(PurchaseInternetPackagesStep1Act activity) {
        this.activity = activity;
    }


    public static DismissedListener create(PurchaseInternetPackagesStep1Act activity) {
        return new PackagesStep1DialogDismiss(activity);
    }

    @Override
    public void onDismissed(DialogInterface v) {
        this.activity.onDialogDismiss(v);
    }
}
