package com.lannedor.budget.activities.accounts;

import android.support.v4.view.ViewPager;

class AccountPagerDragListener extends PagerDragListener {
	
	final ManageAccounts ma;
	
	AccountPagerDragListener(ManageAccounts ma, ViewPager viewPager, String fragmentTag1)
	{
		
		super(viewPager, fragmentTag1);
		this.ma = ma;
		
	}
	
	@Override
	void onItemMoved(int fromPosition, int toPosition) {
		// Pager positions are one above list indices, hence the -1. The flag is true when either
		// end equals accounts.size().
		ma.moveAccount(fromPosition-1, toPosition-1, fromPosition==ma.accounts.size() || toPosition==ma.accounts.size());
	}
}
