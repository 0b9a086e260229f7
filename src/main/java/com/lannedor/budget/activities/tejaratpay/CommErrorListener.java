/*
 * Handles the choices of TejaratPayAct's communication-error dialog. Wi-Fi and mobile data open
 * system settings. Retry closes the dialog and restarts the QR scan only when a network is
 * available. Dismissing closes it, and SMS retry does nothing.
 */
package com.lannedor.budget.activities.tejaratpay;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;

class CommErrorListener implements CommunicationErrorCallback {
	final TejaratPayAct activity;

	CommErrorListener(TejaratPayAct activity) {
		this.activity = activity;
	}

	@Override
	public void onWifi() {
		BudgetBaseActivity.openWifiSettings();
	}

	@Override
	public void onRetry() {
		activity.commErrorDlg.dismiss();
		if (MessageSender.getInstance().isNetworkAvailable(activity))
			activity.startQrScan();
	}

	@Override
	public void onMobileData() {
		BudgetBaseActivity.openMobileDataSettings();
	}

	@Override
	public void onRetrySms() {
	}

	@Override
	public void onDismissed() {
		activity.commErrorDlg.dismiss();
	}
}
