package com.lannedor.budget.activities.accounts;

import com.lannedor.budget.utilacts.WaitDialogOptions;

/**
 * Holds the ManageAccounts screen as a WaitDialogOptions; declares no methods.
 */
class ManageAccountsSyncWaitOptions implements WaitDialogOptions {

	final ManageAccounts ref;
	
	ManageAccountsSyncWaitOptions(ManageAccounts ref)
	{
		this.ref = ref;
	}
}
