/*
 * Handles the choices on the communication error dialog. Wi-Fi and mobile data open the system
 * settings, and dismissing exits the activity. Both retries rebuild the request from the item's
 * title and take its first command as a Packet30 with a fresh time code. They send it as type 6,
 * register the activity for the reply, dismiss the error dialog, reset errorState to 0 and show a
 * sending progress dialog.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;
import com.lannedor.net.model.Packet30;
import com.lannedor.c.a.message.ProtocolMessage;

class EmptyDialogCommErrorCallback implements CommunicationErrorCallback {
	final EmptyDialogActivity activity;
	final ScheduleWindow item;

	EmptyDialogCommErrorCallback(EmptyDialogActivity act, ScheduleWindow item) {
		this.activity = act;
		this.item = item;
	}

	@Override
	public void onWifi() {
		BudgetBaseActivity.openWifiSettings();
	}

	@Override
	public void onMobileData() {
		BudgetBaseActivity.openMobileDataSettings();
	}

	@Override
	public void onDismissed() {
		activity.exitActivity();
	}

	@Override
	public void onRetry() {
		ProtocolMessage requestMessage = new ProtocolMessage(item.getTitle(), true);
		// The cast throws ClassCastException when the first command is not a Packet30.
		final Packet30 p = (Packet30) requestMessage.getCommands().get(0);
		p.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
		// Unlike onRetrySms, no communication mode is passed here.
		activity.requestId = MessageSender.getInstance().sendMessage(p, 6);
		MessageManager.getInstance().attachListener(activity.requestId,
				activity);
		activity.commErrorDlg.dismiss();
		activity.errorState = 0;
		activity.showProgressDialog(activity.getString(R.string.sending_request));
	}

	@Override
	public void onRetrySms() {
		ProtocolMessage requestMessage = new ProtocolMessage(item.getTitle(), true);
		final Packet30 p = (Packet30) requestMessage.getCommands().get(0);
		p.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
		// Same steps as onRetry, except that the packet is sent in CM_SMS mode.
		activity.requestId = MessageSender.getInstance().sendMessage(p, 6, CommunicationMode.CM_SMS);
		MessageManager.getInstance().attachListener(activity.requestId,
				activity);
		activity.commErrorDlg.dismiss();
		activity.errorState = 0;
		activity.showProgressDialog(activity.getString(R.string.sending_request));
	}
}
