/*
 * Hands the clicked view, together with the LayoutDialog captured at creation, to
 * onServiceDownDismiss of PurchaseInternetPackagesStep1Act, so the activity receives the dialog
 * along with the view; instances are made only through create.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

final class PackagesStep1ActionClick implements View.OnClickListener  {
    private final PurchaseInternetPackagesStep1Act activity;
    private final LayoutDialog actionCallback;

    private PackagesStep1ActionClick(PurchaseInternetPackagesStep1Act activity, LayoutDialog actionCallback) {
        this.activity = activity;
        this.actionCallback = actionCallback;
    }

    public static View.OnClickListener create(PurchaseInternetPackagesStep1Act activity, LayoutDialog actionCallback) {
        return new PackagesStep1ActionClick(activity, actionCallback);
    }

    @Override
    public void onClick(View v) {
        this.activity.onServiceDownDismiss(this.actionCallback, v);
    }
}
