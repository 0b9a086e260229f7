/*
 * Resends a stored request once the user gives a password. The message is rebuilt from the
 * ScheduleWindow's title, and its first command is taken as a Packet38 and given a new time code
 * and the password. It is sent as type 15, and the activity is registered for the reply under the
 * new request id. Cancelling calls goBack.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.PasswordCallback;
import com.lannedor.net.model.Packet38;
import com.lannedor.c.a.message.ProtocolMessage;

class ChequeFollowSecurityCallback implements PasswordCallback {

	final ChequeFollowActivity activity;
	final ScheduleWindow item;

	ChequeFollowSecurityCallback(ChequeFollowActivity act,
			final ScheduleWindow item) {
		this.activity = act;
		this.item = item;
	}

	@Override
	public void onConfirmed(String code, String password) {
		if (AppPreferences.getInstance().isAccCardPassSave())
			CacheManager.getInstance().saveReminder("security", code,
					password);

		ProtocolMessage message = new ProtocolMessage(item.getTitle(), true);
		// The cast throws ClassCastException if the first command is not a Packet38.
		Packet38 p = (Packet38) message.getCommands().get(0);

		// A new transaction sequence is set before the password goes into the third field.
		p.setTimeCode(SequenceManager.getInstance()
				.nextTransactionSequence());
		p.getThird().setValue(password);

		ChequeFollowActivity.requestId = MessageSender
				.getInstance().sendMessage(message, 15);
		MessageManager.getInstance().attachListener(
				ChequeFollowActivity.requestId, activity);

		// Status is reset to 0 and old data items are dropped before the reply arrives.
		activity.status = 0;
		activity.dataItems.clear();
	}

	@Override
	public void onCancelled() {
		activity.goBack();
	}
}
