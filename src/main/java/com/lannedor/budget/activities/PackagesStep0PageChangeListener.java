package com.lannedor.budget.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * recommRelativeLyt is visible only while position is 0. onPageScrolled and onPageSelected apply
 * this rule, and onPageScrollStateChanged ignores the state value.
 */
class PackagesStep0PageChangeListener implements ViewPager.OnPageChangeListener {
    final PurchaseInternetPackagesStep0Act activity;

    PackagesStep0PageChangeListener(PurchaseInternetPackagesStep0Act activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float offset, int pixels) {
        this.activity.recommRelativeLyt.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.recommRelativeLyt.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }
}
