/*
 * Retry button handler for TejaratPayAct: with a network available it restarts the QR scan,
 * otherwise it shows the communication-error dialog.
 */
package com.lannedor.budget.activities.tejaratpay;

import android.view.View;

import com.lannedor.budget.communication.MessageSender;

class RetryClickListener implements View.OnClickListener {
	final TejaratPayAct activity;

	RetryClickListener(TejaratPayAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (MessageSender.getInstance().isNetworkAvailable(activity))
			activity.startQrScan();
		else
			activity.commErrorDlg.show(false);
	}
}
