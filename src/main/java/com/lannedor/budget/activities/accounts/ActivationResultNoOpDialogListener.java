package com.lannedor.budget.activities.accounts;

import com.lannedor.budget.utilacts.DialogActionCallback;

/**
 * Both callbacks are empty, so neither button action changes anything.
 */
class ActivationResultNoOpDialogListener implements DialogActionCallback {
	final ManageAccounts accounts;
	
	ActivationResultNoOpDialogListener(ManageAccounts a) {
		accounts=a;
	}

	@Override
	public void onContinue() {
		
	}

	@Override
	public void onDismiss() {
		
	}
}
