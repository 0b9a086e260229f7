package com.lannedor.budget;

import android.view.View;

/**
 * Any click opens the activity's menu.
 */
class MenuClickListener2 implements View.OnClickListener {
	final BudgetBaseActivity activity;
	
	MenuClickListener2(BudgetBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showMenu();
	}
}
