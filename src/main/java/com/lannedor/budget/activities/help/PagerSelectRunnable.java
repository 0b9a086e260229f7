/*
 * Chooses the help pager's starting page when posted after layout. A true "help" extra wins and
 * opens index 2. Otherwise a non-negative activePage is used, and failing that the last page,
 * which is index 19, USE_HELP, with the current enum order.
 */
package com.lannedor.budget.activities.help;

import android.support.v4.view.ViewPager;

class PagerSelectRunnable implements Runnable {
    final HelpUseAct activity;
    final ViewPager pager;
    final ViewListPagerAdapter adapter;

    PagerSelectRunnable(HelpUseAct activity, ViewPager pager, ViewListPagerAdapter adapter) {
        this.activity = activity;
        this.pager = pager;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (activity.getIntent().getBooleanExtra("help", false))
            pager.setCurrentItem(2);
        else if (activity.activePage >= 0)
            pager.setCurrentItem(activity.activePage);
        else
            pager.setCurrentItem(adapter.getCount() - 1);
    }
}
