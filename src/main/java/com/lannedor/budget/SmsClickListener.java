/*
 * On click, saves SMS as the communication method, closes the activity's method picker and
 * refreshes the icon after saving.
 */
package com.lannedor.budget;

import android.view.View;

import com.lannedor.budget.communication.CommunicationMode;

class SmsClickListener implements View.OnClickListener {
	final BudgetBaseActivity activity;
	
	SmsClickListener(BudgetBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AppPreferences.getInstance().setCommunicationMethod(CommunicationMode.CM_SMS);
        activity.qaCommMethod.dismiss();
        activity.refreshCommunicationMethodIcon();
	}	
}
