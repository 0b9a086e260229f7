/*
 * Reports a chosen AppItem together with the view that was clicked.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

import com.lannedor.budget.applications.AppItem;

public interface PackageSelectCallback {
    void onPackageSelected(AppItem project, View v);
}
