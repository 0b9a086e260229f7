/*
 * Tracks the tab pager on the accounts screen. On each page change it marks the matching tab
 * header and asks ManageAccounts to update its recommendation view. On every pager callback it
 * stops the parents of the accounts and cards inner pagers from stealing touch events.
 */
package com.lannedor.budget.activities.accounts;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lannedor.budget.R;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final ManageAccounts accounts;
	final TextView tabLeft, tabRight;
	TabPageChangeListener (ManageAccounts a, TextView l, TextView r) {
		accounts=a;
		tabLeft=l;
		tabRight=r;
	}
	@Override
	public void onPageSelected(int arg0) {
		// Page 1 gets the tab background on the left header, and every other page gets it on the
		// right; both cases then refresh the recommendation view.
		if (arg0 == 1) {
			tabLeft.setBackgroundResource(R.drawable.tab);
			tabRight.setBackgroundResource(0);
			accounts.updateRecommVisibility();
		} else {
			tabLeft.setBackgroundResource(0);
			tabRight.setBackgroundResource(R.drawable.tab);
			accounts.updateRecommVisibility();
		}
		// requestDisallowInterceptTouchEvent lasts only for the current gesture, which is why it
		// is requested again on selection, scroll and state-change callbacks.
		accounts.accountsContainer.getViewPager().getParent()
				.requestDisallowInterceptTouchEvent(true);
		accounts.cardsContainer.getViewPager().getParent()
				.requestDisallowInterceptTouchEvent(true);
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		accounts.accountsContainer.getViewPager().getParent()
				.requestDisallowInterceptTouchEvent(true);
		accounts.cardsContainer.getViewPager().getParent()
				.requestDisallowInterceptTouchEvent(true);
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		accounts.accountsContainer.getViewPager().getParent()
				.requestDisallowInterceptTouchEvent(true);
		accounts.cardsContainer.getViewPager().getParent()
				.requestDisallowInterceptTouchEvent(true);
	}
}
