package com.lannedor.budget.activities;

import android.support.v4.view.dp;
import android.view.View;

/**
 * recommRelativeLyt is visible only while position is 0. Both a() callbacks apply this rule, and
 * b() ignores the state value.
 */
class PackagesStep0PageChangeListener implements dp {
    final PurchaseInternetPackagesStep0Act activity;

    PackagesStep0PageChangeListener(PurchaseInternetPackagesStep0Act activity) {
        this.activity = activity;
    }

    @Override
    public void b(int state) {

    }

    @Override
    public void a(int position, float offset, int pixels) {
        this.activity.recommRelativeLyt.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void a(int position) {
        this.activity.recommRelativeLyt.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }
}
