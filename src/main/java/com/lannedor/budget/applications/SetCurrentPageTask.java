/*
 * Moves the pager to the page of a 1-based group number; with 5 tabs, group 1 is page 4, because
 * pages run in reverse.
 */
package com.lannedor.budget.applications;

class SetCurrentPageTask implements Runnable {

    final AppListPager pager;
    final int position;

    SetCurrentPageTask(AppListPager pager, int position) {
        this.pager = pager;
        this.position = position;
    }

    @Override
    public void run() {
        this.pager.pager.setCurrentItem(this.pager.tabCount - this.position);
    }
}
