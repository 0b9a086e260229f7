/*
 * On acceptance, deletes the alarm of every listed cheque, then reloads and redraws the list. An
 * empty list or a rejection changes nothing.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.manager.ChequeManager;
import com.lannedor.budget.utilacts.ActionListener;

class ChequeFollowClearConfirmCallback implements ActionListener {
	
	final ChequeFollowClearClickListener parent;
	
	ChequeFollowClearConfirmCallback(ChequeFollowClearClickListener p){
		this.parent = p;
	}

	@Override
	public void onAccept(){
		if (parent.activity.cheques.size() > 0) {
		
			// Each alarm is removed by its cheque's description.
			for (int i = 0; i < parent.activity.cheques.size(); i++)
				ChequeManager.getInstance().deleteAlarm(
						parent.activity.cheques.get(i).getDescription());
			
			// Reloading before populateRows makes the rows show only what remains after the
			// deletions.
			parent.activity.loadCheques();
			parent.activity.populateRows();
		}
	}

	@Override
	public void onReject() {
		
	}
}
