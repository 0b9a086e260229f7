package com.lannedor.budget.activities.accounts;

import com.lannedor.budget.utilacts.WaitDialogOptions;

/**
 * Holds the ManageAccounts screen as a WaitDialogOptions; declares no methods.
 */
class ManageAccountsSimNumberWaitOptions implements WaitDialogOptions {

	final ManageAccounts ref;
	
	ManageAccountsSimNumberWaitOptions(ManageAccounts ref)
	{
		this.ref = ref;
	}
}
