package com.lannedor.budget;

import net.hockeyapp.android.i;

/**
 * Update listener whose a() always returns true.
 */
class HockeyUpdateListener extends i {

	final BudgetBaseActivity activity;
	
	HockeyUpdateListener(BudgetBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean a() {
	    return true;
	}	
}
