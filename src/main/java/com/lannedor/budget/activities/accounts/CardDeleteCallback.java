package com.lannedor.budget.activities.accounts;

import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.LoanManager;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.ValidationState;
import com.lannedor.budget.utilacts.ActionListener;

class CardDeleteCallback implements ActionListener {

	final BankCard ai;
	final ManageAccounts ma;
	
	@Override
	public void onReject() {
	}
	
	CardDeleteCallback(ManageAccounts ma, BankCard ai)
	{
		this.ma = ma;
		this.ai = ai;
	}
	
	@Override
	public void onAccept() {
		
		ma.confirmDialog.dismiss();
		
		// The default id is read before clearUnusedAccount so the check below compares against the
		// default as it was.
		long currId = BankAccountManager.getInstance().getDefaultAccountId();
		
		BankAccountManager.getInstance().clearUnusedAccount(ai.getAccountNumber(), ai.getOwnerId());
		ma.reloadData();
		// The default account was removed; pick another one from the end of the list.
		if (ai.getSequence()==currId) {
			// Scans from the end and stops at the first valid card whose setDefaultAccount returns
			// true. If none qualifies, selectedAccountId keeps its value.
			for (int i=ma.accounts.size()-1; i>=0; i--) {
				BankCard candidate = ma.accounts.get(i);
				if (candidate.getState()==ValidationState.valid) {
					if (BankAccountManager.getInstance().setDefaultAccount(candidate.getSequence())) {
						ma.selectedAccountId = candidate.getAccountNumber();
						break;
					}
				}
			}
		}
		
		// Loans are removed by the deleted card's getOwnerId value, the same value passed to
		// clearUnusedAccount.
		LoanManager.getInstance().deleteLoansByOwner(ai.getOwnerId());
		
	}
}
