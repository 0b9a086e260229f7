package com.lannedor.budget.activities.accounts;

import android.view.View;

/**
 * Switches the tab pager back to the first page, index 0.
 */
class DestinationTabClickListener implements View.OnClickListener {

	final ManageAccounts ma;
	
	DestinationTabClickListener(ManageAccounts ma)
	{
		this.ma = ma;
	}
	
	@Override
	public void onClick(View v) {
		ma.tabPager.setCurrentItem(0);
	}
}
