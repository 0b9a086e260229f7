package com.lannedor.budget.activities.accounts;

import android.support.v4.view.ViewPager;

class CardPagerDragListener extends PagerDragListener {

	final ManageAccounts ma;
	
	CardPagerDragListener(ManageAccounts ma, ViewPager viewPager, String fragmentTag2)
	{
		super(viewPager, fragmentTag2);
		this.ma = ma;
	}
	
	@Override
	void onItemMoved(int fromPosition, int toPosition) {
		// Uses the same one-position shift as the accounts pager. The flag marks a move from or to
		// position cards.size().
		ma.moveCard(fromPosition-1, toPosition-1, fromPosition==ma.cards.size() || toPosition==ma.cards.size());
	}
}
