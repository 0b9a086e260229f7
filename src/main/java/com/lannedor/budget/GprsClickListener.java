/*
 * On click, saves GPRS as the communication method, closes the activity's method picker and
 * refreshes its icon after saving.
 */
package com.lannedor.budget;

import android.view.View;

import com.lannedor.budget.communication.CommunicationMode;

class GprsClickListener implements View.OnClickListener {
	final BudgetBaseActivity activity;
	
	GprsClickListener(BudgetBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AppPreferences.getInstance().setCommunicationMethod(CommunicationMode.CM_GPRS);
        activity.qaCommMethod.dismiss();
        activity.refreshCommunicationMethodIcon();
	}
}
