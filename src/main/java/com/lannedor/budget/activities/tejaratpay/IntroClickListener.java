package com.lannedor.budget.activities.tejaratpay;

import android.view.View;

import com.lannedor.budget.communication.MessageSender;

/**
 * Tapping an intro page starts the QR scan like the purchase button, but only while the service
 * is enabled; the "soon" pages do nothing.
 */
class IntroClickListener implements View.OnClickListener {
	final TejaratPayAct activity;

	IntroClickListener(TejaratPayAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.enabled)
			return;
		if (MessageSender.getInstance().isNetworkAvailable(activity))
			activity.startQrScan();
		else
			activity.commErrorDlg.show(false);
	}
}
