/*
 * A click on this button opens the ManageAccounts help through openHelp.
 */
package com.lannedor.budget.activities.accounts;

import android.view.View;

class AddAccountClickListener implements View.OnClickListener {
	final ManageAccounts accounts;
	
	AddAccountClickListener(ManageAccounts acc) {
		accounts=acc;
	}
	
	@Override
	public void onClick(View v) {
		accounts.openHelp();
	}
}
