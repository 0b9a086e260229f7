package com.lannedor.budget.activities.accounts;

import com.lannedor.budget.utilacts.WaitDialogOptions;

/**
 * Holds the ManageAccounts screen as a WaitDialogOptions; declares no methods.
 */
class AccountsRefHolderY implements WaitDialogOptions {

	final ManageAccounts ref;
	
	AccountsRefHolderY(ManageAccounts ref)
	{
		this.ref = ref;
	}
}
