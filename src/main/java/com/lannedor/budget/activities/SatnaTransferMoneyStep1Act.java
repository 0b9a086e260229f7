/*
 * Final confirmation step of a transfer. Once the security code is verified, it sends a
 * DetailReport with source, amount, destination and code, then passes the pending id to
 * SatnaTransferStep2 and closes. Failures reported to handleResponseData either resend the stored
 * message over SMS or show a retry dialog. Before an SMS resend, the cached source and amount
 * entries are moved from the old sequence to a new one. goBack reopens PayaSatnaTransferMoneyStep0
 * with the entered values.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.os.Bundle;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.R;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.net.model.DetailReport;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.net.model.Packet75;
import com.lannedor.c.a.message.ProtocolMessage;

public class SatnaTransferMoneyStep1Act extends TransferMoneyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, new Boolean[] { true, true, true },
				getString(R.string.confirm_satna));

		openedClassId = 62;

		handleIntent();
	}

	@Override
	public void onSecurityVerified(String securityCode) {

		long transactionSequence = SequenceManager.getInstance()
				.nextTransactionSequence();

		// Saves the destination name under the destination number in the "transferHolderName"
		// cache before the request is sent.
		CacheManager.getInstance().addReminder("transferHolderName",
				destNumber, destName);

		DetailReport detailReport = MessageFactory.getInstance()
				.newDetailRecord(transactionSequence);
		detailReport.getSecond().setValue(
				securityCode);

		detailReport.getPrimaryBlock().setValue(
				DeviceIdGenerator.getInstance().getDeviceId(this));

		detailReport.getFirst().setValue(
				sourceNumber);
		detailReport.getFourth().setValue(
				amount);
		detailReport.getThird().setValue(
				destNumber);

		// No listener is attached here. The id travels to SatnaTransferStep2 as "NotificationID",
		// and finish keeps Back from returning to this screen.
		long pendingId = MessageSender.getInstance().sendRequest(
				detailReport, 52);

		Intent intent = new Intent(this, SatnaTransferStep2.class);
		intent.putExtra("NotificationID", pendingId);
		if (getIntent().hasExtra("Description"))
			intent.putExtra("Description",
					getIntent().getStringExtra("Description"));
		startActivity(intent);

		finish();
	}

	@Override
	public void handleResponseData(ScheduleWindow Item, int error) {
		// With a null Item, the record is found by notificationId, and that outbox entry and
		// message are deleted and the id reset. A passed Item leaves them untouched.
		ScheduleWindow record = Item;
		if (Item == null)
			record = OutboxManager.getInstance().findReminder(notificationId);
		

		if (Item == null) {
			OutboxManager.getInstance().deleteReminderAt(
					notificationId);
			MessageManager.getInstance().removeMessage(notificationId);

			notificationId = 0;
		}

		status = 1;

		items.clear();

		items.add(record);

		WaitDialog.getInstance(this).setFullScreen(true)
				.setListener(new SatnaStep1BackCallback(this)).show();

		if (error == 6
				&& AppPreferences.getInstance().getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS) {
			// Rebuilds the request from the stored record and gives it a new transaction sequence.
			// The source-number and amount cache entries keyed by the old start time are moved to
			// the new sequence so the response can still find them. It is then sent over SMS with
			// type 1, and status and items are reset while progress shows.
			ProtocolMessage msg = new ProtocolMessage(record.getTitle(),
					true);

			long transactionSeq = SequenceManager.getInstance()
					.nextTransactionSequence();

			// handle SourceNumberReminder
			String srcName = CacheManager.getInstance().findReminder(
					"transferSourceNumber", "" + record.getStartTime());

			CacheManager.getInstance().deleteReminder("transferSourceNumber",
					"" + record.getStartTime());
			CacheManager.getInstance().addReminder("transferSourceNumber",
					"" + transactionSeq, srcName);

			// Handle Amount Reminder

			String amount = CacheManager.getInstance().findReminder(
					"transferAmount", "" + record.getStartTime());

			CacheManager.getInstance().deleteReminder("transferAmount",
					"" + record.getStartTime());
			CacheManager.getInstance().addReminder("transferAmount",
					"" + transactionSeq, amount);

			Packet75 pac = (Packet75) msg.getCommands()
					.get(0);

			pac.setTimeCode(transactionSeq);

			notificationId = MessageSender.getInstance().sendRequest(pac,
					1, CommunicationMode.CM_SMS);
			MessageManager.getInstance().attachListener(notificationId, this);
			status = 0;
			items.clear();

			showProgress();
		} else {
		
			commErrorDlg = new CommunicationErrorDialog(this, isSMSFinal(),
					new TransferStep1Callback(this, record),
					new SatnaStep1CancelListener(this));
			commErrorDlg.show(true);
		}
	}

	@Override
	public void goBack() {

		// When any of source, amount or destination is missing, the base class's back behaviour is
		// used. Otherwise step 0 reopens filled in, with TransferType 2 and any Description passed
		// on.
		if (sourceNumber == null || amount == null || destNumber == null)
			super.goBack();
		else {
			Intent i = new Intent(this, PayaSatnaTransferMoneyStep0.class);
			i.putExtra("SourceContactNum", sourceNumber);
			i.putExtra("Amount", amount);
			i.putExtra("DestContactNum", destNumber);
			i.putExtra("TransferType", 2);
			if (getIntent().hasExtra("Description"))
				i.putExtra("Description",
						getIntent().getStringExtra("Description"));
			startActivity(i);

			finish();
		}

	}
}
