/*
 * Extends the HockeyApp UpdateManagerListener, keeping the budget activity and overriding only the
 * in-market update check.
 */
package com.lannedor.budget;

import net.hockeyapp.android.UpdateManagerListener;

/**
 * Update listener whose canUpdateInMarket() always returns true.
 */
class HockeyUpdateListener extends UpdateManagerListener {

	final BudgetBaseActivity activity;
	
	HockeyUpdateListener(BudgetBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean canUpdateInMarket() {
	    return true;
	}	
}
