/*
 * Logs a bottom-bar help event, then opens the help screen at the page given by the ordinal of
 * HelpPage.CHEQUE. FinishOnBack is set to true, and the result is expected under request code
 * 1001.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.help.HelpPage;
import com.lannedor.budget.activities.help.HelpUseAct;

class ChequeFollowHelpClickListener implements View.OnClickListener {
	
	final ChequeFollowActivity activity;
	
	ChequeFollowHelpClickListener(ChequeFollowActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		
		activity.sendToAnalyticsEvent("BottomBar","help","cheque",0);
		
		Intent intent = new Intent(activity, HelpUseAct.class);
		intent.putExtra("FinishOnBack", true);
		intent.putExtra("ActivePage", HelpPage.CHEQUE.ordinal());
		activity.startActivityForResult(intent, 1001);
	}

}
