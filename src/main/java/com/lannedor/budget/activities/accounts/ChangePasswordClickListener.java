/*
 * Opens the password-change flow at ChangePassStep0 and finishes ManageAccounts. Because of
 * finish, pressing back in that flow does not return to this screen.
 */
package com.lannedor.budget.activities.accounts;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.ChangePassStep0;

class ChangePasswordClickListener implements View.OnClickListener {
	final ManageAccounts accounts;
	
	ChangePasswordClickListener(ManageAccounts acc) {
		accounts=acc;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(accounts, ChangePassStep0.class);
		accounts.startActivity(intent);
		accounts.finish();
	}
}
