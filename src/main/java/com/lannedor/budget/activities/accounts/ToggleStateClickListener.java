/*
 * Opens the add-account screen with first argument 1 when BalanceManager reports exactly one
 * balance, and with 0 otherwise. A count of -1 first calls getBalance(0) before opening.
 */
package com.lannedor.budget.activities.accounts;

import android.view.View;

import com.lannedor.budget.manager.BalanceManager;

class ToggleStateClickListener implements View.OnClickListener {

	final ManageAccounts ma;
	
	ToggleStateClickListener(ManageAccounts ma)
	{
		this.ma = ma;
	}
	
	@Override
	public void onClick(View buttonView) {
		
		if (BalanceManager.getInstance().getBalanceCount()==1) {
			ma.openAddAccount(1, false);
		}
		else {
			if (BalanceManager.getInstance().getBalanceCount()==-1) {
				BalanceManager.getInstance().getBalance(0);
			}
			ma.openAddAccount(0, false);
		}
		
	}
}
