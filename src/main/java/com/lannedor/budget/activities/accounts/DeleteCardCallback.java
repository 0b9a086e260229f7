/*
 * Confirms deletion of a destination card: it closes the dialog, removes the entry by its card
 * number and account id, then reloads the list for the type now selected in the spinner.
 */
package com.lannedor.budget.activities.accounts;

import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.model.ArchiveEntry;
import com.lannedor.budget.utilacts.ActionListener;

class DeleteCardCallback implements ActionListener {

	final ArchiveEntry ae;
	final CardActionListener cal;
	
	DeleteCardCallback(CardActionListener cal, ArchiveEntry ae)
	{
		this.cal = cal;
		this.ae = ae;
	}
	
	@Override
	public void onReject() {
	}
	
	@Override
	public void onAccept() {
		
		cal.ma.confirmDialog.dismiss();
		ShebaManager.getInstance().deleteShebaAccount(ae.getInfo().getCardNumber(), ae.getInfo().getAccountId());
		cal.ma.loadByType(cal.ma.accountTypeSpinner.getSelectedItemPosition());
		
	}
}
