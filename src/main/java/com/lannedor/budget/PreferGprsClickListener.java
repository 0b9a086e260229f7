/*
 * On click, saves the prefer-GPRS communication mode, closes the activity's method picker, then
 * refreshes the method icon.
 */
package com.lannedor.budget;

import android.view.View;

import com.lannedor.budget.communication.CommunicationMode;

class PreferGprsClickListener implements View.OnClickListener {
	final BudgetBaseActivity activity;
	
	PreferGprsClickListener(BudgetBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AppPreferences.getInstance().setCommunicationMethod(CommunicationMode.CM_PREFER_GPRS);
        activity.qaCommMethod.dismiss();
        activity.refreshCommunicationMethodIcon();
	}
	
}
