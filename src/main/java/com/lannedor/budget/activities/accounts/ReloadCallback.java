/*
 * Continues a message dialog and then dismisses ma.messageDialog. With reload true it requests an
 * account sync; otherwise it opens the add-account screen with arguments 0 and true.
 */
package com.lannedor.budget.activities.accounts;

import com.lannedor.budget.utilacts.DialogActionCallback;

class ReloadCallback implements DialogActionCallback {

	final ManageAccounts ma;
	final boolean reload;
	
	ReloadCallback(ManageAccounts ma, boolean reload)
	{
		this.ma = ma;
		this.reload = reload;
	}
	
	@Override
	public void onContinue() {
		
		if (reload) {
			ma.requestAccountsSync();
		}
		else {
			ma.openAddAccount(0, true);
		}
		
		ma.messageDialog.dismiss();
	}
	
	@Override
	public void onDismiss() {
	}
}
