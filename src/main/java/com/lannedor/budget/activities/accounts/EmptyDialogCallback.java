/*
 * Dialog callback that does nothing on continue or dismiss, and never reads the stored activity.
 */
package com.lannedor.budget.activities.accounts;

import com.lannedor.budget.utilacts.DialogActionCallback;

class EmptyDialogCallback implements DialogActionCallback {

	final ManageAccounts ma;
	
	EmptyDialogCallback(ManageAccounts ma)
	{
		this.ma = ma;
	}
	
	@Override
	public void onContinue() {
	}
	
	@Override
	public void onDismiss() {
	}
}
