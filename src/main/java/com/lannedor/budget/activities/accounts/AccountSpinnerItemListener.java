/*
 * Reloads the accounts list whenever a spinner entry is chosen: the chosen position is passed
 * unchanged to ManageAccounts.loadByType.
 */
package com.lannedor.budget.activities.accounts;

import android.view.View;
import android.widget.AdapterView;

class AccountSpinnerItemListener implements AdapterView.OnItemSelectedListener {
	final ManageAccounts accounts;
	
	AccountSpinnerItemListener(ManageAccounts acc) {
		accounts=acc;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		
		accounts.loadByType(pos);
	}

	/**
	 * An empty selection changes nothing; the list loaded last stays in place.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
