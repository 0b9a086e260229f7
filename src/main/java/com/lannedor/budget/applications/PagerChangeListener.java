/*
 * Starts loading the group shown on a newly selected pager page; only page selection is handled.
 */
package com.lannedor.budget.applications;

import android.support.v4.view.ViewPager;

class PagerChangeListener implements ViewPager.OnPageChangeListener {

    final AppListPager pager;

    PagerChangeListener(AppListPager appListPager) {
        this.pager = appListPager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    /**
     * Worked example: with 4 tabs, page 0 gives loadPageAt(3), which loads group 4, and page 3
     * loads group 1.
     */
    @Override
    public void onPageSelected(int position) {
        // pages are stored in reverse order
        this.pager.loadPageAt((this.pager.tabCount - 1) - position);
    }
}
