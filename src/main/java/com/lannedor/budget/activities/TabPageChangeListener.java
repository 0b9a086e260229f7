/*
 * Switches the tab highlight between the two labels when the pager settles on a page; only the
 * selection callback acts, and scroll events are ignored.
 */
package com.lannedor.budget.activities;

import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.budget.manager.CategoryManager;

class TabPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final ArchiveActivity activity;

    final TextView firstTab;

    final TextView secondTab;

    TabPageChangeListener(ArchiveActivity arg, TextView archTab, TextView messageTab) {
        activity = arg;
        firstTab = archTab;
        secondTab = messageTab;
    }

    @Override
    public void onPageSelected(int position) {
        // Page 1 gives the first label the tab background and clears the second.
        if (position == 1) {
            firstTab.setBackgroundResource(R.drawable.tab);
            secondTab.setBackgroundResource(0);
        } else {
            firstTab.setBackgroundResource(0);
            secondTab.setBackgroundResource(R.drawable.tab);
            CategoryManager.getInstance().markAllRead();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
