/*
 * Handles the choices of the communication-error dialog in the second send-flow screen. The Wi-Fi
 * and mobile-data choices open system settings, and onDismissed leaves through goBack. Both retry
 * paths rebuild the request from the ScheduleWindow title, stamp its first command with a new
 * transaction sequence, resend it, attach the activity as listener under the returned notification
 * id, and reset status and savedData before showing the loading view. onRetrySms differs only in
 * forcing CommunicationMode.CM_SMS.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;
import com.lannedor.net.model.DataBlockC;
import com.lannedor.c.a.message.ProtocolMessage;

class SendFlowCommErrorCallback implements CommunicationErrorCallback {
	final SendFlowStep1 activity;
	final ScheduleWindow info;

	SendFlowCommErrorCallback(final SendFlowStep1 activity, final ScheduleWindow info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onWifi() {
		BudgetBaseActivity.openWifiSettings();
	}

	@Override
	public void onRetry() {
		final ProtocolMessage req = new ProtocolMessage(info.getTitle(), true);
		// Each retry takes a new value from nextTransactionSequence rather than reusing the
		// earlier time code.
		final long timecode = SequenceManager.getInstance()
				.nextTransactionSequence();
		((DataBlockC) req.getCommands().get(0)).setTimeCode(timecode);
		activity.notificationId = MessageSender.getInstance().sendRequest(
				(DataBlockC) req.getCommands().get(0), 55);
		// The listener is keyed by the id that sendRequest just returned, so it has to be attached
		// after the send.
		MessageManager.getInstance().attachListener(activity.notificationId,
				activity);
		activity.commErrorDlg.dismiss();
		// Setting status to 0 and clearing savedData drops what the failed attempt left behind.
		activity.status = 0;
		activity.savedData.clear();
		activity.showLoading();
	}

	@Override
	public void onRetrySms() {
		final ProtocolMessage req = new ProtocolMessage(info.getTitle(), true);
		final long timecode = SequenceManager.getInstance()
				.nextTransactionSequence();
		((DataBlockC) req.getCommands().get(0)).setTimeCode(timecode);
		activity.notificationId = MessageSender.getInstance().sendRequest(
				(DataBlockC) req.getCommands().get(0), 55,
				CommunicationMode.CM_SMS);
		MessageManager.getInstance().attachListener(activity.notificationId,
				activity);
		activity.commErrorDlg.dismiss();
		activity.status = 0;
		activity.savedData.clear();
		activity.showLoading();
	}

	@Override
	public void onMobileData() {
		BudgetBaseActivity.openMobileDataSettings();
	}

	@Override
	public void onDismissed() {
		activity.goBack();
	}
}
