/*
 * Dialog callback that dismisses the ManageAccounts addAnotherDialog on continue. Dismiss does
 * nothing, so the dialog closes only on the continue path.
 */
package com.lannedor.budget.activities.accounts;

import com.lannedor.budget.utilacts.DialogActionCallback;

class DeleteAccountDialogListener implements DialogActionCallback {
		final ManageAccounts accounts;
		
		DeleteAccountDialogListener(ManageAccounts a) {
			accounts=a;
		}

		@Override
		public void onContinue() {
			accounts.addAnotherDialog.dismiss();			
		}

		@Override
		public void onDismiss() {
			
		}		
	}
