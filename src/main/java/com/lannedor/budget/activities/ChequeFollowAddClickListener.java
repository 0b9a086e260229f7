/*
 * Logs the "add_S0" analytics event with the default communication mode, then replaces the follow
 * screen with the cheque entry screen by starting ChequeActivity and finishing itself.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.communication.MessageSender;

class ChequeFollowAddClickListener implements View.OnClickListener {
	
	final ChequeFollowActivity activity;
	
	ChequeFollowAddClickListener(ChequeFollowActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		
		activity.sendToAnalyticsEvent("Cheque","add_S0",MessageSender.getInstance().getDefaultMode().toString(),0);
		
		Intent intent = new Intent(activity, ChequeActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
