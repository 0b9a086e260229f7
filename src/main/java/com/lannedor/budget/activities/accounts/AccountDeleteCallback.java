package com.lannedor.budget.activities.accounts;

import com.lannedor.budget.manager.LoanManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.ValidationState;
import com.lannedor.budget.utilacts.ActionListener;

class AccountDeleteCallback implements ActionListener {

	final PersonInfo card;
	final ManageAccounts ma;
	
	AccountDeleteCallback(ManageAccounts ma, PersonInfo card)
	{
		this.ma = ma;
		this.card = card;
	}
	
	@Override
	public void onReject() {
	}
	
	@Override
	public void onAccept() {
		
		ma.confirmDialog.dismiss();
		// The default name is read before removal so the check below compares against the default
		// as it was.
		String currId = SourceManager.getInstance().getDefaultSourceName();
		
		SourceManager.getInstance().removeSourceByName(card.getLastName(), card.getAge());
		// The default card was removed; pick another one from the end of the list.
		if (card.getLastName().equalsIgnoreCase(currId)) {
			
			// Scans from the end. The first valid entry whose setDefaultSource returns true becomes
			// selectedCardNumber; otherwise that value stays unchanged.
			for (int i=ma.cards.size()-1; i>=0; i--) {
				PersonInfo ai = ma.cards.get(i);
				if (ai.getStateCode()==ValidationState.valid.ordinal()) {
					if (SourceManager.getInstance().setDefaultSource(ai.getSequence())) {
						ma.selectedCardNumber = ai.getLastName();
						break;
					}
				}
			}

		}
		
		// Loans are removed by card.getAge(), the same value passed to removeSourceByName.
		LoanManager.getInstance().deleteLoansByOwner(card.getAge());
		ma.reloadData();
		
	}
}
