/*
 * Opens the activity's menu through showMenu() on any click.
 */
package com.lannedor.budget;

import android.view.View;


class MainMenuClickListener implements View.OnClickListener {
	final BudgetBaseActivity activity;
	
	MainMenuClickListener(BudgetBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showMenu();
	}
}
