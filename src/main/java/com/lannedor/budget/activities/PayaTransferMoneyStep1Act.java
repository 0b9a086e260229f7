/*
 * Confirmation step for a Paya transfer, opened by PayaSatnaTransferMoneyStep0. After the PIN is
 * verified, onSecurityVerified sends a report record built from the inherited source, amount and
 * destination fields, then moves on to PayaTransferStep2 with the returned notification id.
 * handleResponseData handles a response on this screen: for type 6 when GPRS is preferred, it
 * resends the command by SMS under a new sequence and moves the cached source and amount reminders
 * with it; otherwise it shows a communication error dialog. goBack returns to step 0 with the
 * entered values as extras.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.os.Bundle;

import com.lannedor.budget.R;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.ExtendedReport;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.net.model.Packet75;

public class PayaTransferMoneyStep1Act extends
		TransferMoneyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, new Boolean[] { true, true, true },
				getString(R.string.confirm_paya));
		this.openedClassId = 61;

		handleIntent();
	}

	@Override
	public void onSecurityVerified(String pin) {
		long nextSeq = SequenceManager.getInstance()
				.nextTransactionSequence();
		// The holder name is cached under the destination number as its key.
		CacheManager.getInstance().addReminder("transferHolderName",
				destNumber, destName);

		ExtendedReport p18 = MessageFactory.getInstance().newReportRecord(
				nextSeq);
		p18.getName().setValue(pin);
		p18.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));
		p18.getId().setValue(sourceNumber);
		p18.getTail().setValue(amount);
		p18.getValue().setValue(destNumber);

		// The record is sent as message type 18, and its returned id is passed to step 2 as
		// NotificationID.
		long cmdId = com.lannedor.budget.communication.MessageSender.getInstance().sendMessage(p18, 18);
		Intent paRequestIntent = new Intent(this, PayaTransferStep2.class);
		paRequestIntent.putExtra("NotificationID", cmdId);
		if(getIntent().hasExtra("Description")){
			paRequestIntent.putExtra("Description", getIntent().getStringExtra("Description"));
		}
		startActivity(paRequestIntent);
		finish();
	}

	@Override
	public void handleResponseData(ScheduleWindow si, int type) {
		// With no ScheduleWindow given, the entry is read from the outbox by notificationId before
		// that reminder and its message are deleted and the id is cleared. The order matters,
		// because the read must come before the deletion.
		ScheduleWindow screenInf = si == null ? OutboxManager.getInstance()
				.findReminder(this.notificationId) : si;
		if (si == null) {
			OutboxManager.getInstance().deleteReminderAt(notificationId);
			com.lannedor.budget.communication.MessageManager.getInstance()
					.removeMessage(notificationId);
			notificationId = 0;
		}
		status = 1;
		this.items.clear();
		this.items.add(screenInf);

		com.lannedor.budget.utilacts.WaitDialog
				.getInstance(PayaTransferMoneyStep1Act.this)
				.setFullScreen(true)
				.setListener(new TransferStep1BackListener(this))
				.show();
		if ((type == 6)
				&& (com.lannedor.budget.AppPreferences.getInstance()
						.getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS)) {
			ProtocolMessage newMsg = new ProtocolMessage(
					screenInf.getTitle(), true);
			long nextSeq = SequenceManager.getInstance()
					.nextTransactionSequence();
			// Reminders filed under the old start time are re-filed under nextSeq, the time code
			// of the resent command, so they stay matched to it.
			String oldValue = CacheManager.getInstance()
					.findReminder("transferSourceNumber",
							screenInf.getStartTime() + "");
			CacheManager.getInstance().deleteReminder(
					"transferSourceNumber", screenInf.getStartTime() + "");
			CacheManager.getInstance().addReminder("transferSourceNumber",
					nextSeq + "", oldValue);

			oldValue = CacheManager.getInstance().findReminder(
					"transferAmount", screenInf.getStartTime() + "");
			CacheManager.getInstance().deleteReminder("transferAmount",
					screenInf.getStartTime() + "");
			CacheManager.getInstance().addReminder("transferAmount",
					nextSeq + "", oldValue);

			Packet75 newCmd = (Packet75) newMsg.getCommands().get(0);
			newCmd.setTimeCode(nextSeq);

			notificationId = com.lannedor.budget.communication.MessageSender.getInstance()
					.sendMessageVia(newCmd, 1,
							CommunicationMode.CM_SMS);
			// Attaching this activity as the listener routes the SMS reply back here; status
			// returns to 0 and progress is shown while waiting.
			com.lannedor.budget.communication.MessageManager.getInstance().attachListener(notificationId, this);
			status = 0;
			this.items.clear();
			showProgress();
		} else {
			commErrorDlg = new CommunicationErrorDialog(
					this, isSMSFinal(), new TransferStep1ErrorHandler(this,
							screenInf), new TransferStep1CancelListener(this));
			commErrorDlg.show(true);
		}

	}

	@Override
	public void goBack() {
		// All three values are needed to rebuild step 0. Its fillFromIntent uses these extras to
		// reselect the account and refill the amount and destination, and Description is carried
		// along when present.
		if ((this.sourceNumber != null) && (this.amount != null)
				&& (this.destNumber != null)) {
			Intent transferStep0Intent = new Intent(this,
					PayaSatnaTransferMoneyStep0.class);
			transferStep0Intent.putExtra("SourceContactNum", this.sourceNumber);
			transferStep0Intent.putExtra("Amount", this.amount);
			transferStep0Intent.putExtra("DestContactNum", this.destNumber);
			transferStep0Intent.putExtra("TransferType", 1);
			if(getIntent().hasExtra("Description")){
				transferStep0Intent.putExtra("Description", getIntent().getStringExtra("Description"));
			}
			startActivity(transferStep0Intent);
			finish();
		} else {
			super.goBack();
		}
	}
}
