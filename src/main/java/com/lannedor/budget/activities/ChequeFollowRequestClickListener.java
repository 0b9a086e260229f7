/*
 * Builds and sends the follow request for the selected cheque. onClick fills a named record with
 * the device id, the account number and the cheque description, using a fresh transaction sequence
 * as both its name and its time code. The password comes from the cache when saving is on and a
 * reminder exists; otherwise a PasswordDialog is shown whose callback calls sendRequest.
 * sendRequest adds the password, sends the message as type 15 and registers the activity for the
 * reply.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.R;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.net.model.MessageFactory;

class ChequeFollowRequestClickListener implements View.OnClickListener {

	final ChequeFollowActivity activity;

	ChequeFollowRequestClickListener(ChequeFollowActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		String sequence = SequenceManager.getInstance()
				.getNextTransactionSequenceString();
		activity.request = MessageFactory.getInstance().newNamedRecord(sequence);
		activity.request.getPrimaryBlock().setValue(
				DeviceIdGenerator.getInstance().getDeviceId(
						activity));

		// The account lookup is dereferenced directly, so an unknown account code throws
		// NullPointerException.
		long accountId = BankAccountManager.getInstance()
				.getAccountAt(activity.selectedCheque.getCode())
				.getAccountNumber();

		activity.request.getFirst().setValue("" + accountId);
		activity.request.getSecond().setValue(
				activity.selectedCheque.getDescription());
		// parseLong needs the sequence string to be numeric, otherwise it throws
		// NumberFormatException.
		activity.request.setTimeCode(Long.parseLong(sequence));

		// The account number as text is the key for the cached password and is passed to the
		// PasswordDialog as its code.
		String code = "" + accountId;

		if (AppPreferences.getInstance().isAccCardPassSave()
				&& CacheManager.getInstance()
						.isReminderActive("security", code)) {

			String password = CacheManager.getInstance()
					.getReminderValue("security", code);
			sendRequest(password);

		} else {
			// Any dialog still showing is dismissed before the reference is replaced.
			if (activity.pinDialog != null && activity.pinDialog.isShowing())
				activity.pinDialog.dismiss();

			activity.pinDialog = new PasswordDialog(activity,
					code, new ChequeFollowSecurityPinCallback(
							this), false, 1);
			activity.pinDialog.show();
		}

	}

	/**
	 * Uses activity.request as built by onClick, so it has to run after that call.
	 */
	final void sendRequest(String password) {

		activity.request.getThird().setValue(password);

		ChequeFollowActivity.requestId = MessageSender
				.getInstance().sendMessage(activity.request,
						15);
		MessageManager.getInstance().attachListener(
				ChequeFollowActivity.requestId, activity);
		activity.sendToAnalyticsEvent("Cheque", "followReq",
				AppPreferences.getInstance().getCommunicationMethod()
						.toString(), 0);

		// Outside final SMS mode a spinner runs; otherwise a sending progress message is shown.
		if (!activity.isSMSFinal()) {
			activity.setSpinning(true);

		} else
			activity.showProgress(
					activity.getString(R.string.sending_request),
					10);

	}

}
