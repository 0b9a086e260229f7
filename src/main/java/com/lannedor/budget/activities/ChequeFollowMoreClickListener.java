/*
 * Logs a bottom-bar "more" event tagged chequeFollow, then opens the more screen for a result
 * without finishing, so the follow screen stays underneath.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

class ChequeFollowMoreClickListener implements View.OnClickListener {
	
	final ChequeFollowActivity activity;
	
	ChequeFollowMoreClickListener(ChequeFollowActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		
		activity.sendToAnalyticsEvent("BottomBar","more","chequeFollow",0);
		
		Intent intent = new Intent(activity, MoreAct.class);
		// Passes the extra fromClass = 15. The result returns under request code 7777.
		intent.putExtra("fromClass", 15);
		activity.startActivityForResult(intent, 7777);

	}

}
