package com.lannedor.budget.applications;

import android.support.v4.view.dp;

class PagerChangeListener implements dp {

    final AppListPager pager;

    PagerChangeListener(AppListPager appListPager) {
        this.pager = appListPager;
    }

    @Override
    public void b(int state) {
    }

    @Override
    public void a(int position, float offset, int offsetPixels) {
    }

    @Override
    public void a(int position) {
        // pages are stored in reverse order
        this.pager.loadPageAt((this.pager.tabCount - 1) - position);
    }
}
