package com.lannedor.budget.activities.accounts;

import android.view.View;

/**
 * Switches the tab pager to the second page, index 1.
 */
class SourceTabClickListener implements View.OnClickListener {

	final ManageAccounts ma;
	
	SourceTabClickListener(ManageAccounts ma)
	{
		this.ma = ma;
	}
	
	@Override
	public void onClick(View v) {
		ma.tabPager.setCurrentItem(1);
	}

}
