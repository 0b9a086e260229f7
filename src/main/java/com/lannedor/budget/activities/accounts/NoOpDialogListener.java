/*
 * Dialog callback that ignores both continue and dismiss. The ManageAccounts reference it holds is
 * never read.
 */
package com.lannedor.budget.activities.accounts;

import com.lannedor.budget.utilacts.DialogActionCallback;

class NoOpDialogListener implements DialogActionCallback {
	final ManageAccounts accounts;
	
	NoOpDialogListener(ManageAccounts a) {
		accounts=a;
	}

	@Override
	public void onContinue() {
		
	}

	@Override
	public void onDismiss() {
		
	}

		
	}
