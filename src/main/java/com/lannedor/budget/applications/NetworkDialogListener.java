/*
 * Reacts to the network error dialog's buttons: retry reloads the app list, the Wi-Fi and mobile
 * data buttons open the matching system settings, and dismissal closes the list's dialog.
 */
package com.lannedor.budget.applications;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;

class NetworkDialogListener implements CommunicationErrorCallback {
	
	final ApplicationsList list;
	
	NetworkDialogListener(ApplicationsList _list){
		list = _list;
	}

	@Override
	public void onRetrySms() {
	}

	@Override
	public void onDismissed() {
    	list.dialog.dismiss();
    }

	@Override
	public void onWifi() {
		BudgetBaseActivity.openWifiSettings();
	}

	@Override
	public void onRetry() {
		list.loadAppList();
		
	}

	@Override
	public void onMobileData() {
		BudgetBaseActivity.openMobileDataSettings();
		
	}
}
