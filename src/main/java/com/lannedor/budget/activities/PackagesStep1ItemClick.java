/*
 * Binds one InternetPackageRow to a clickable view: a click calls shareReceipt of
 * PurchaseInternetPackagesStep1Act with that row and the clicked view, so each row needs its own
 * instance from create.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.archive.row.InternetPackageRow;

final class PackagesStep1ItemClick implements View.OnClickListener  {
    private final PurchaseInternetPackagesStep1Act activity;
    private final InternetPackageRow item;

    private PackagesStep1ItemClick(PurchaseInternetPackagesStep1Act activity, InternetPackageRow item) {
        this.activity = activity;
        this.item = item;
    }

    public static View.OnClickListener create(PurchaseInternetPackagesStep1Act activity, InternetPackageRow item) {
        return new PackagesStep1ItemClick(activity, item);
    }

    @Override
    public void onClick(View v) {
        this.activity.shareReceipt(this.item, v);
    }
}
