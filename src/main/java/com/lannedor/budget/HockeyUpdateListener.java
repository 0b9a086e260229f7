package com.lannedor.budget;

import net.hockeyapp.android.CrashManagerListener;

/**
 * Update listener whose ignoreDefaultHandler() always returns true.
 */
class HockeyUpdateListener extends CrashManagerListener {

	final BudgetBaseActivity activity;
	
	HockeyUpdateListener(BudgetBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean ignoreDefaultHandler() {
	    return true;
	}	
}
