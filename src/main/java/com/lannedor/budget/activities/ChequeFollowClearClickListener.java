/*
 * Asks for confirmation before clearing the followed cheques by showing a MessageDialog with the
 * q_clear_cheques question. Acceptance is handled by ChequeFollowClearConfirmCallback, which
 * reaches the activity through this listener.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.budget.utilacts.MessageDialog;

class ChequeFollowClearClickListener implements View.OnClickListener {
	
	final ChequeFollowActivity activity;
	
	ChequeFollowClearClickListener(ChequeFollowActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {    			
		MessageDialog msgDialog = new MessageDialog(activity,
				activity.getString(R.string.q_clear_cheques),
				0, new ChequeFollowClearConfirmCallback(this));

		msgDialog.show();
	}

}
