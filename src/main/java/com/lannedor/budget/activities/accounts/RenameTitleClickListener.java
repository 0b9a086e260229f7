package com.lannedor.budget.activities.accounts;

import android.view.View;
import android.widget.EditText;

import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.AccountOwnerManager;

class RenameTitleClickListener implements View.OnClickListener {

	final ManageAccounts ma;
	final EditText edtTitle;
	final long ai;
	
	RenameTitleClickListener(ManageAccounts ma, long ai, EditText edtTitle)
	{
		this.ma = ma;
		this.edtTitle = edtTitle;
		this.ai = ai;
	}
	
	@Override
	public void onClick(View v) {
		
		// ai is looked up as an account id. The name is stored under that account's getOwnerId
		// value, then data reloads before the dialog closes.
		AccountOwnerManager.getInstance().updateAccountName(BankAccountManager.getInstance().getAccountById(ai).getOwnerId(), edtTitle.getText().toString());
		ma.reloadData();
		ma.editLabelDialog.dismiss();

		
	}
}
