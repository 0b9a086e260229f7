package com.lannedor.budget.activities.accounts;

import com.lannedor.budget.utilacts.WaitDialogOptions;

/**
 * Holds the ManageAccounts screen as a WaitDialogOptions; declares no methods.
 */
class ManageAccountsActivationCodeWaitOptions implements WaitDialogOptions {

	final ManageAccounts ref;
	
	ManageAccountsActivationCodeWaitOptions(ManageAccounts ref)
	{
		this.ref = ref;
	}
}
