package com.lannedor.budget.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageListener;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.DataBlockA;
import com.lannedor.net.model.DateRecord;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.net.model.Packet34;
import com.lannedor.net.model.Packet61;
import com.lannedor.net.model.Packet62;
import com.lannedor.net.model.Packet64;
import com.lannedor.net.model.Packet8;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Second step of a money transfer: waits for the reply to a request sent earlier, tracked by
 * notificationId, then shows the result, an error, a password prompt, a resend offer or a
 * service-down dialog. The screen on display is recorded in flowState and flowItems so it can be
 * rebuilt after the instance is recreated.
 */
public class TransferMoneyStep1Act extends BudgetBaseActivity implements
		MessageListener {

	/**
	 * Id of the outstanding request this screen listens to. 0 means none; every step that finishes
	 * with a request resets it to 0 after dropping its pending message.
	 */
	long notificationId = 0;

	/**
	 * Saved as "data0", "data1", ... in list order. The order each show method adds items in must
	 * match the keys onRestoreInstanceState reads for that state.
	 */
	List<Serializable> flowItems = new ArrayList<Serializable>();
	/**
	 * 0 waiting, 1 confirmation, 2 error record, 3 account password, 4 details, 5 service down.
	 * onRestoreInstanceState also has a case for 6.
	 */
	int flowState = 0;

	private String sourceId;
	private String reference;
	private String contactType;
	private String holderName;
	private String destinationNumber;
	private String sourceNumber;
	private String holderNumber;
	private String amount;
	private String identityNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, new Boolean[] { true, true, true },
				getString(R.string.title_transfer_step1));
		openedClassId = 1;

		// Three ways in: opened with a reply already received, opened after a send error, or
		// opened right after sending, when the reply is awaited.
		if (getIntent().hasExtra("ResponseCommand")) {
			notificationId = getIntent().getLongExtra(
					"ResponseNotificationID", 0);
			ProtocolMessage packet = (ProtocolMessage) getIntent().getSerializableExtra(
					"ResponseCommand");
			handleResponse(notificationId, packet);
		} else if (getIntent().hasExtra("ResponseSendError")) {
			notificationId = getIntent().getLongExtra(
					"ResponseNotificationID", 0);
			showConfirmation(null, -1);
		} else {
			showWaitDialog();
			notificationId = getIntent().getLongExtra("NotificationID", 0);
			// Only a positive id is registered. onDestroy uses the same test to unregister.
			if (notificationId > 0)
				MessageManager.getInstance()
						.attachListener(notificationId, this);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (notificationId > 0)
			MessageManager.getInstance().removeListener(notificationId, this);
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		Log.i("mbank", "Saving Instance State...");
		savedInstanceState.putInt("status", flowState);
		for (int i = 0; i < flowItems.size(); i++)
			savedInstanceState.putSerializable("data" + i, flowItems.get(i));
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.i("mbank", "Loading Instance State...");
		// Restore state members from saved instance
		int state = savedInstanceState.getInt("status", -1);
		// notificationId comes from the intent read in onCreate. With no tracked request, nothing
		// is rebuilt.
		if (state != -1 && notificationId != 0) {
			flowState = state;
			switch (flowState) {
			case 1:
				showConfirmation(
						(ScheduleWindow) savedInstanceState.getSerializable("data0"),
						-1);
				break;
			case 2:
				showErrorRecord((DateRecord) savedInstanceState.getSerializable("data0"));
				break;
			case 3:
				requestAccountPassword(
						(Packet62) savedInstanceState.getSerializable("data0"),
						(ScheduleWindow) savedInstanceState.getSerializable("data1"));
				break;
			// showDetails reads the four transfer values from CacheManager by message id and removes
			// them. They are put back here from the saved items (data1 source, data2 amount, data3
			// identity, data4 holder number) so the second call finds them again.
			case 4:

				DateRecord record = (DateRecord) savedInstanceState.getSerializable("data0");
				String messageId = "" + record.getTimeCode();
				CacheManager.getInstance().addReminder(
						"transferSourceNumber",
						messageId,
						(String) savedInstanceState.getSerializable("data1"));
				CacheManager.getInstance().addReminder("transferAmount", messageId,
						(String) savedInstanceState.getSerializable("data2"));
				CacheManager.getInstance().addReminder("transferIdentityNo", messageId,
						(String) savedInstanceState.getSerializable("data3"));
				CacheManager.getInstance().addReminder(
						"transferHolderNumber",
						messageId,
						(String) savedInstanceState.getSerializable("data4"));
				if (record instanceof Packet8)
					showDetails((Packet8) record);
				else if (record instanceof Packet62)
					showDetails((Packet62) record);
				else
					showDetails((Packet64) record);
				break;
			case 5:
				showServiceDown();
				break;
			case 6:
				setupReturnButton();
				break;
			}
		}
	}

	/**
	 * Cancelable, so the user can leave while the reply is pending.
	 */
	final void showWaitDialog() {
		WaitDialog waitDialog = WaitDialog.getInstance(this);

		waitDialog.setCancelable(true).setListener(new TransferStep1WaitCancelListener(this)).show();
	}

	private void setupReturnButton() {
		if (isSMSFinal()) {
			WaitDialog.getInstance(this).showSuccess();

			final View btnReturn = findViewById(R.id.btnReturn);
			if (btnReturn != null) {
				btnReturn.setOnClickListener(new TransferStep1ReturnClickListener(this));
			}
		}
	}

	/**
	 * With password saving on and a password stored for the source number, the transfer is sent
	 * without asking.
	 */
	final void requestPassword() {
		if (AppPreferences.getInstance().isAccCardPassSave()
				&& CacheManager.getInstance().isReminderActive("security", sourceNumber)) {
			// send request by security pass
			submitTransfer(CacheManager.getInstance().getReminderValue("security", sourceNumber));
		} else {
			PasswordDialog secureBox;
				// contactType must parse as an integer, or Integer.valueOf throws
				// NumberFormatException.
				secureBox = new PasswordDialog(this, sourceNumber,
						new TransferStep1PasswordListener(this), false,
						Integer.valueOf(contactType));
			if (Integer.valueOf(contactType) == 2) {
				TextView txt = (TextView) secureBox
						.findView( R.id.getPass_txtMsg);
				txt.setText(R.string.enter_second_pass);
			}
			secureBox.show();
		}
	}

	/**
	 * Without an identity number the request kind depends on contactType. Only "1", "2" and "3"
	 * create a request, so any other value leaves sendReq null. With an identity number a status
	 * record is always built and no device id is set.
	 */
	void submitTransfer(String password) {
		if (identityNo == null || identityNo.trim().length() <= 0) {
			// send request
			DataBlockA sendReq = null;
			String id = "";

			if (contactType.equals("1") || contactType.equals("3")) {
				id = SequenceManager.getInstance().getNextTransactionSequenceString();
				sendReq = MessageFactory.getInstance()
						.newStatusRecord(id);
				CacheManager.getInstance().addReminder("transferHolderNumber", id, holderNumber);
				// For types 1 and 3 the holder name is keyed by destinationNumber. For type 2 it
				// is keyed by holderNumber.
				CacheManager.getInstance().addReminder("transferHolderName", destinationNumber, holderName);
			} else if (contactType.equals("2")) {
				id = SequenceManager.getInstance().getNextTransactionSequenceString();
				sendReq = MessageFactory.getInstance().newStatusRecordAlt(id);
				CacheManager.getInstance().addReminder("transferHolderNumber", id, holderNumber);
				CacheManager.getInstance().addReminder("transferHolderName", holderNumber, holderName);
				sendReq.getLevel().setValue(reference);
				// Card data for the source is copied only when the account is known locally.
				PersonInfo personalInfo = SourceManager
						.getInstance().getSourceByName(sourceNumber);
				if (personalInfo != null) {
					sendReq.getSource().setValue(personalInfo.getCvv2());
					sendReq.getStatus().setValue(personalInfo.getExpiryYear() + personalInfo.getExpiryMonth());
				}
			}

			sendReq.getTimestamp().setValue(contactType);
			sendReq.getPrimaryBlock().setValue( DeviceIdGenerator.getInstance().getDeviceId(this));
			sendReq.getFlags().setValue(amount);
			String destinationNumberTemp = destinationNumber;
			// For type 2, a 16-digit number with this prefix is padded to 19 digits.
			// 6273531234567890 becomes 6273531234567890000. The show methods strip the three zeros
			// again for display.
			if (contactType.equalsIgnoreCase("2")
					&& destinationNumber.startsWith("627353")
					&& destinationNumber.length() == 16)
				destinationNumberTemp = destinationNumber + "000";
			sendReq.getValue().setValue(destinationNumberTemp);
			String sourceNumberTemp = sourceNumber;
			if (contactType.equalsIgnoreCase("2")
					&& sourceNumber.startsWith("627353")
					&& sourceNumber.length() == 16)
				sourceNumberTemp = sourceNumber + "000";
			sendReq.getCounter().setValue(sourceNumberTemp);
			sendReq.getOffset().setValue(password);

			long notificationID = MessageSender
					.getInstance()
					.sendRequest(sendReq, 2);

			Intent intent = new Intent(TransferMoneyStep1Act.this,
					TransferMoneyStep2Act.class);
			intent.putExtra("NotificationID", notificationID);
			if (getIntent().hasExtra("Description"))
				intent.putExtra("Description",
						getIntent().getStringExtra("Description"));
			startActivity(intent);
			finish();
		} else {
			String id = SequenceManager.getInstance().getNextTransactionSequenceString();
			DataBlockA sendReq = MessageFactory.getInstance()
					.newStatusRecord(id);

			CacheManager.getInstance().addReminder("transferHolderNumber", id, holderNumber);
			CacheManager.getInstance().addReminder("transferHolderName", destinationNumber, holderName);
			sendReq.getTimestamp().setValue(contactType);

			sendReq.getFlags().setValue(amount);
			String destinationNumberTemp = destinationNumber;
			if (contactType.equalsIgnoreCase("2")
					&& destinationNumber.startsWith("627353")
					&& destinationNumber.length() == 16)
				destinationNumberTemp = destinationNumber + "000";
			sendReq.getValue().setValue(destinationNumberTemp);
			String sourceNumberTemp = sourceNumber;
			if (contactType.equalsIgnoreCase("2")
					&& sourceNumber.startsWith("627353")
					&& sourceNumber.length() == 16)
				sourceNumberTemp = sourceNumber + "000";
			sendReq.getCounter().setValue(sourceNumberTemp);
			sendReq.getOffset().setValue(password);
			sendReq.getQuality().setValue( identityNo);
			// The identity number is keyed by the new request's message id, the key showDetails
			// and showErrorRecord read it back with.
			CacheManager.getInstance().addReminder("transferIdentityNo", sendReq.getTimeCode() + "", identityNo);
			long notificationID = MessageSender
					.getInstance()
					.sendRequest(sendReq, 2);

			Intent intent = new Intent(TransferMoneyStep1Act.this,
					TransferMoneyStep2Act.class);
			intent.putExtra("NotificationID", notificationID);
			if (getIntent().hasExtra("Description"))
				intent.putExtra("Description",
						getIntent().getStringExtra("Description"));
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Replies for other ids go to the base class. A reply with no commands for the tracked id
	 * counts as a failed send and opens the confirmation.
	 */
	@Override
	public boolean Notify_MessageReceive(long notificationID,
			ProtocolMessage message) {
		boolean analyzed = true;
		if (message != null && message.getCommands() != null
				&& message.getCommands().size() > 0) {
			if (this.notificationId == notificationID) {
				handleResponse(notificationID, message);
			} else
				analyzed = super.Notify_MessageReceive(notificationID,
						message);
		} else if (notificationID == notificationId && notificationId > 0) {
			showConfirmation(null, -1);
		}
		return analyzed;
	}

	@Override
	public void Notify_StatusChanged(long notificationID, int oldStatus,
			int newStatus) {
		if (notificationId == notificationID && notificationId > 0) {
			// Status 2 or 6 opens the confirmation only while no communication error dialog is
			// already showing, so the user gets a single dialog.
			if ((newStatus == 2 || newStatus == 6)
					&& (commErrorDlg == null || !commErrorDlg.isShowing())) {
				showConfirmation(null, newStatus);
				return;
			} else if (newStatus == 5) {
				showServiceDown();
			} else if (newStatus == 1) {
				setupReturnButton();
				newStatus = 6;
			}
		}
		if (notificationId != notificationID)
			super.Notify_StatusChanged(notificationID, oldStatus, newStatus);
	}

	/**
	 * Nothing goes into flowItems, so the saved state holds only the status 5.
	 */
	private void showServiceDown() {
		flowState = 5;
		final View progressBar = findViewById(R.id.progressBar);
		if (progressBar != null)
			progressBar.setVisibility(View.INVISIBLE);
		flowItems.clear();
		LayoutDialog moreDlg = new LayoutDialog(this,
				R.layout.error_temporary_down_dlg,
				new TransferStep1ServiceDownDismissListener(this));
		final View btnQuit = moreDlg.findView(R.id.btnReturn);
		btnQuit.setOnClickListener(new TransferStep1ServiceDownReturnListener(this, moreDlg));
		moreDlg.show();
	}

	/**
	 * Only the first command of the packet is read. Any exception, including a failed cast or an
	 * empty command list, drops the pending request and shows the description for code 2006.
	 */
	private void handleResponse(long notificationID, ProtocolMessage message) {
		try {
			DateRecord record = (DateRecord) message.getCommands().get(
					0);

			checkUpdate(record);

			// A password error assumes a Packet62. Any other result type fails the cast
			// and lands in the catch block.
			if (MessageCodes.getInstance().getAction(
					record.getLengthA()) == ActionResult.ACTION_ERROR_PASSWORD) {
				requestAccountPassword((Packet62) record, null);
			} else if (MessageCodes.getInstance().getAction(
					record.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS) {
				showErrorRecord(record);
			} else if (MessageCodes.getInstance().getAction(
					record.getLengthA()) == ActionResult.ACTION_SUCCESS) {
				if (record instanceof Packet8)
					showDetails((Packet8) record);
				else if (record instanceof Packet62)
					showDetails((Packet62) record);
				else
					showDetails((Packet64) record);
			}
		} catch (Exception ex) {
			OutboxManager.getInstance().deleteReminderAt(
					notificationId);
			MessageManager.getInstance().removeMessage(notificationId);
			notificationId = 0;
			WaitDialog.getInstance(this).dismiss();
			setContentView(R.layout.error_process);
			TextView txt = (TextView) findViewById(R.id.errorProcess_txtError);
			txt.setText(MessageCodes
					.getInstance().getDescription(2006));
		}
	}

	/**
	 * With a null schedule, the pending message is read by notificationId before that entry is
	 * removed. Reversing the two steps would lose it. A non-null schedule comes from restored
	 * state and leaves the stores untouched.
	 */
	private void showConfirmation(ScheduleWindow schedule, int oldStatus) {
		ScheduleWindow schedule1;
		if (schedule == null)
			schedule1 = OutboxManager.getInstance().findReminder(
					notificationId);
		else
			schedule1 = schedule;
		if (schedule == null) {
			OutboxManager.getInstance().deleteReminderAt(
					notificationId);
			MessageManager.getInstance().removeMessage(notificationId);
			notificationId = 0;
		}
		flowState = 1;
		flowItems.clear();
		flowItems.add(schedule1);
		WaitDialog.getInstance(this).setCancelable(true).setListener(new TransferStep1ConfirmWaitCancelListener(this))
				.show();

		// Only for status 6 in prefer-GPRS mode is the stored request resent by SMS right away.
		// Otherwise the error dialog lets the user retry or cancel.
		if (oldStatus == 6
				&& AppPreferences.getInstance().getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS) {

			ProtocolMessage message = new ProtocolMessage(
					schedule1.getTitle(), true);
			// The resent command gets a fresh id. The four transfer values move from the old
			// message id to it, because showDetails looks them up by the reply's message id.
			long id = SequenceManager.getInstance().nextTransactionSequence();
			String temp;
			temp = CacheManager.getInstance().findReminder("transferSourceNumber",
					schedule1.getStartTime() + "");
			CacheManager.getInstance().deleteReminder("transferSourceNumber", schedule1.getStartTime() + "");
			CacheManager.getInstance().addReminder("transferSourceNumber", id + "", temp);
			temp = CacheManager.getInstance().findReminder("transferAmount", schedule1.getStartTime() + "");
			CacheManager.getInstance().deleteReminder("transferAmount", schedule1.getStartTime() + "");
			CacheManager.getInstance().addReminder("transferAmount", id + "", temp);
			temp = CacheManager.getInstance().findReminder("transferIdentityNo",
					schedule1.getStartTime() + "");
			CacheManager.getInstance().deleteReminder("transferIdentityNo", schedule1.getStartTime() + "");
			CacheManager.getInstance().addReminder("transferIdentityNo", id + "", temp);
			temp = CacheManager.getInstance().findReminder("transferHolderNumber",
					schedule1.getStartTime() + "");
			CacheManager.getInstance().deleteReminder("transferHolderNumber", schedule1.getStartTime() + "");
			CacheManager.getInstance().addReminder("transferHolderNumber", id + "", temp);

			// Anything that is not an account transfer command is cast to a card transfer command.
			Object command = message.getCommands().get(0);
			if (command instanceof Packet34) {
				Packet34 action = (Packet34) command;
				action.setTimeCode(id);
				notificationId = MessageSender
						.getInstance()
						.sendRequest(
								action,
								1,
								CommunicationMode.CM_SMS);
			} else {
				Packet61 action = (Packet61) command;
				action.setTimeCode(id);
				notificationId = MessageSender
						.getInstance()
						.sendRequest(
								action,
								1,
								CommunicationMode.CM_SMS);
			}
			MessageManager.getInstance().attachListener(notificationId, this);

			// Back to waiting for the reply to the resent command.
			flowState = 0;
			flowItems.clear();
			showWaitDialog();
		} else {

			commErrorDlg = new CommunicationErrorDialog(this,
					isSMSFinal(), new TransferStep1CommErrorRetryListener(this,
							schedule1), new TransferStep1CommErrorCancelListener(this));
			commErrorDlg.show(true);
		}

	}

	/**
	 * Card transfer result: contactType is fixed to "2" and numbers are shown with dashes.
	 */
	private void showDetails(Packet62 accountRes) {
		flowState = 4;
		flowItems.clear();
		flowItems.add(accountRes);
		WaitDialog.getInstance(this).dismiss();
		setContentView(R.layout.transfer_money_step1);

		final TextView txtSource = (TextView) findViewById(R.id.transfer_money_txtSource);
		final TextView txtAmount = (TextView) findViewById(R.id.transfer_money_txtAmount);
		final TextView txtDestName = (TextView) findViewById(R.id.transfer_money_txtDestName);
		final TextView txtDestNumber = (TextView) findViewById(R.id.transfer_money_txtDestNumber);

		// Each value is read and then removed from CacheManager. It is also added to flowItems in
		// the order onRestoreInstanceState expects: source, amount, identity, holder number.
		sourceId = accountRes.getTimeCode() + "";

		sourceNumber = CacheManager.getInstance().findReminder("transferSourceNumber", sourceId);
		CacheManager.getInstance().deleteReminder("transferSourceNumber", sourceId);
		flowItems.add(sourceNumber);

		String holderId = "";
		
		PersonInfo personalInfo = SourceManager.getInstance()
				.getSourceByName(sourceNumber);
		if (personalInfo != null)
			holderId = personalInfo.getNumber() + "";
		// The stored password is confirmed under the customer id of the source account. That id is
		// empty when the account is not known locally.
		if (AppPreferences.getInstance().isAccCardPassSave())
			CacheManager.getInstance().markReminderDone("security",holderId);

		amount = CacheManager.getInstance().findReminder("transferAmount", sourceId);
		CacheManager.getInstance().deleteReminder("transferAmount", sourceId);
		flowItems.add(amount);

		identityNo = CacheManager.getInstance().findReminder("transferIdentityNo", sourceId);
		CacheManager.getInstance().deleteReminder("transferIdentityNo", sourceId);
		flowItems.add(identityNo);

		holderNumber = CacheManager.getInstance().findReminder("transferHolderNumber", sourceId);
		CacheManager.getInstance().deleteReminder("transferHolderNumber", sourceId);
		flowItems.add(holderNumber);

		reference = accountRes.getThird().getValue();
		contactType = "2".toString();
		holderName = accountRes.getFourth().getValue();
		if (holderName == null)
			holderName = "";
		destinationNumber = accountRes.getSecond().getValue();

		if (contactType.equalsIgnoreCase("2")) {
			// Reverses the padding done before sending: 19 digits with this prefix ending in "000"
			// show as the first 16.
			if (destinationNumber.length() == 19
					&& destinationNumber.startsWith("627353")
					&& destinationNumber.endsWith("000")) {
				destinationNumber = destinationNumber.substring(0, 16);
			}
		}
		// Going through Long drops leading zeros, so "00123" becomes "123". A non-numeric value
		// throws NumberFormatException.
		if (contactType.equalsIgnoreCase("1") && destinationNumber.length() != 0)
			destinationNumber = "" + Long.valueOf(destinationNumber);

		if (contactType.equalsIgnoreCase("2")) {
			if (holderNumber.length() == 19
					&& holderNumber.startsWith("627353")
					&& holderNumber.endsWith("000")) {
				holderNumber = holderNumber.substring(0, 16);
			}
		}
		if (contactType.equalsIgnoreCase("1") && holderNumber.length() != 0)
			holderNumber = "" + Long.valueOf(holderNumber);

		txtSource.setText(FormatUtils.formatWithDashes(sourceNumber));
		txtAmount.setText(FormatUtils.formatAmount(amount));
		txtDestNumber.setText(FormatUtils.formatWithDashes(holderNumber));
		txtDestName.setText(holderName);

		View lytSplitter = findViewById(R.id.transfer_money_lytDestNumberSplitter);
		lytSplitter.setVisibility(View.GONE);
		View lytIdentity = findViewById(R.id.transfer_money_lytIdentity);
		lytIdentity.setVisibility(View.GONE);

		View btnOk = findViewById(R.id.transfer_money_btnOK);
		btnOk.setOnClickListener(new TransferStep1CardOkListener(this));
		// The request is finished. Its pending entry is dropped and the id is cleared, so later
		// callbacks and onDestroy ignore it.
		OutboxManager.getInstance().deleteReminderAt(notificationId);
		MessageManager.getInstance().removeMessage(notificationId);
		notificationId = 0;
	}

	/**
	 * Account transfer result: contactType comes from getCount(), and numbers are formatted by
	 * that same style value.
	 */
	private void showDetails(Packet8 balanceRes) {
		flowState = 4;
		flowItems.clear();
		flowItems.add(balanceRes);
		WaitDialog.getInstance(this).dismiss();
		setContentView(R.layout.transfer_money_step1);

		final TextView txtSource = (TextView) findViewById(R.id.transfer_money_txtSource);
		final TextView txtAmount = (TextView) findViewById(R.id.transfer_money_txtAmount);
		final TextView txtDestName = (TextView) findViewById(R.id.transfer_money_txtDestName);
		final TextView txtDestNumber = (TextView) findViewById(R.id.transfer_money_txtDestNumber);
		final TextView txtIdentity = (TextView) findViewById(R.id.transfer_money_txtIdentity);

		sourceId = balanceRes.getTimeCode() + "";

		sourceNumber = CacheManager.getInstance().findReminder("transferSourceNumber", sourceId);
		CacheManager.getInstance().deleteReminder("transferSourceNumber", sourceId);
		flowItems.add(sourceNumber);

		if (AppPreferences.getInstance().isAccCardPassSave())
			CacheManager.getInstance().markReminderDone("security", destinationNumber);

		amount = CacheManager.getInstance().findReminder("transferAmount", sourceId);
		amount.replace(",", "");
		CacheManager.getInstance().deleteReminder("transferAmount", sourceId);
		flowItems.add(amount);

		identityNo = CacheManager.getInstance().findReminder("transferIdentityNo", sourceId);
		CacheManager.getInstance().deleteReminder("transferIdentityNo", sourceId);
		flowItems.add(identityNo);

		holderNumber = CacheManager.getInstance().findReminder("transferHolderNumber", sourceId);
		flowItems.add(holderNumber);
		CacheManager.getInstance().deleteReminder("transferHolderNumber", sourceId);

		// This contactType decides which normalisation below applies to both numbers.
		contactType = "" + balanceRes.getCount();
		holderName = balanceRes.getPayload().getValue();
		if (holderName == null)
			holderName = "";
		destinationNumber = balanceRes.getTimestamp() + "";

		if (contactType.equalsIgnoreCase("2")) {
			if (destinationNumber.length() == 19
					&& destinationNumber.startsWith("627353")
					&& destinationNumber.endsWith("000")) {
				destinationNumber = destinationNumber.substring(0, 16);
			}
		}
		if (contactType.equalsIgnoreCase("1") && destinationNumber.length() != 0)
			destinationNumber = "" + Long.valueOf(destinationNumber);

		if (contactType.equalsIgnoreCase("2")) {
			if (holderNumber.length() == 19
					&& holderNumber.startsWith("627353")
					&& holderNumber.endsWith("000")) {
				holderNumber = holderNumber.substring(0, 16);
			}
		}
		if (contactType.equalsIgnoreCase("1") && holderNumber.length() != 0)
			holderNumber = "" + Long.valueOf(holderNumber);

		txtSource.setText(FormatUtils.formatByStyle(sourceNumber,
				balanceRes.getCount()));

		txtAmount.setText(FormatUtils.formatAmount(amount));

		txtDestNumber.setText(FormatUtils.formatByStyle(holderNumber,
				balanceRes.getCount()));
		txtDestName.setText(holderName);

		// fill identityNo
		if (TextUtils.isEmpty(identityNo)) {
			View lytIdentity = findViewById(R.id.transfer_money_lytIdentity);
			lytIdentity.setVisibility(View.GONE);
			View lytSplitter = findViewById(R.id.transfer_money_lytDestNumberSplitter);
			lytSplitter.setVisibility(View.GONE);
		} else {
			View lytSplitter = findViewById(R.id.transfer_money_lytDestNumberSplitter);
			lytSplitter.setVisibility(View.VISIBLE);
			View lytIdentity = findViewById(R.id.transfer_money_lytIdentity);
			lytIdentity.setVisibility(View.VISIBLE);

			txtIdentity.setText(identityNo);
		}

		View btnOk = findViewById(R.id.transfer_money_btnOK);
		btnOk.setOnClickListener(new TransferStep1AccountOkListener(this));
		OutboxManager.getInstance().deleteReminderAt(notificationId);
		MessageManager.getInstance().removeMessage(notificationId);
		notificationId = 0;
	}

	/**
	 * Legacy result: contactType is fixed to "1", and the holder number is formatted with style 2.
	 */
	private void showDetails(Packet64 balanceResLevel2) {
		flowState = 4;
		flowItems.clear();
		flowItems.add(balanceResLevel2);
		WaitDialog.getInstance(this).dismiss();
		setContentView(R.layout.transfer_money_step1);

		final TextView txtSource = (TextView) findViewById(R.id.transfer_money_txtSource);
		final TextView txtAmount = (TextView) findViewById(R.id.transfer_money_txtAmount);
		final TextView txtDestName = (TextView) findViewById(R.id.transfer_money_txtDestName);
		final TextView txtDestNumber = (TextView) findViewById(R.id.transfer_money_txtDestNumber);
		final TextView txtIdentity = (TextView) findViewById(R.id.transfer_money_txtIdentity);

		sourceId = balanceResLevel2.getTimeCode() + "";

		sourceNumber = CacheManager.getInstance().findReminder("transferSourceNumber", sourceId);
		CacheManager.getInstance().deleteReminder("transferSourceNumber", sourceId);
		flowItems.add(sourceNumber);

		if (AppPreferences.getInstance().isAccCardPassSave())
			CacheManager.getInstance().markReminderDone("security", destinationNumber);

		amount = CacheManager.getInstance().findReminder("transferAmount", sourceId);
		amount.replace(",", "");
		CacheManager.getInstance().deleteReminder("transferAmount", sourceId);
		flowItems.add(amount);

		identityNo = CacheManager.getInstance().findReminder("transferIdentityNo", sourceId);
		CacheManager.getInstance().deleteReminder("transferIdentityNo", sourceId);
		flowItems.add(identityNo);

		holderNumber = CacheManager.getInstance().findReminder("transferHolderNumber", sourceId);
		CacheManager.getInstance().deleteReminder("transferHolderNumber", sourceId);
		flowItems.add(holderNumber);

		contactType = "1".toString();
		if (holderName == null)
			holderName = "";
		destinationNumber = balanceResLevel2.getThird().getValue();

		if (contactType.equalsIgnoreCase("2")) {
			if (destinationNumber.length() == 19
					&& destinationNumber.startsWith("627353")
					&& destinationNumber.endsWith("000")) {
				destinationNumber = destinationNumber.substring(0, 16);
			}
		}
		if (contactType.equalsIgnoreCase("1") && destinationNumber.length() != 0)
			destinationNumber = "" + Long.valueOf(destinationNumber);

		txtSource.setText( sourceNumber);
		txtAmount.setText(FormatUtils.formatAmount(amount));

		txtDestNumber.setText(FormatUtils.formatByStyle(holderNumber, 2));
		txtDestName.setText(holderName);

		// fill identityNo
		if (TextUtils.isEmpty(identityNo)) {
			View lytIdentity = findViewById(R.id.transfer_money_lytIdentity);
			lytIdentity.setVisibility(View.GONE);
			View lytSplitter = findViewById(R.id.transfer_money_lytDestNumberSplitter);
			lytSplitter.setVisibility(View.GONE);
		} else {
			View lytSplitter = findViewById(R.id.transfer_money_lytDestNumberSplitter);
			lytSplitter.setVisibility(View.VISIBLE);
			View lytIdentity = findViewById(R.id.transfer_money_lytIdentity);
			lytIdentity.setVisibility(View.VISIBLE);

			txtIdentity.setText(identityNo);
		}

		View btnOk = findViewById(R.id.transfer_money_btnOK);
		btnOk.setOnClickListener(new TransferStep1LegacyOkListener(this));
		OutboxManager.getInstance().deleteReminderAt(notificationId);
		MessageManager.getInstance().removeMessage(notificationId);
		notificationId = 0;
	}

	/**
	 * The request is cleared first. The transfer fields are then reloaded from CacheManager, so
	 * goBack can return to the input step with the same values.
	 */
	private void showErrorRecord(DateRecord serverRes) {
		flowState = 2;
		flowItems.clear();
		flowItems.add(serverRes);
		
		OutboxManager.getInstance().deleteReminderAt(notificationId);
		MessageManager.getInstance().removeMessage(notificationId);
		notificationId = 0;

		sourceId = serverRes.getTimeCode() + "";

		sourceNumber = CacheManager.getInstance().findReminder("transferSourceNumber", sourceId);
		CacheManager.getInstance().deleteReminder("transferSourceNumber", sourceId);

		amount = CacheManager.getInstance().findReminder("transferAmount", sourceId);
		CacheManager.getInstance().deleteReminder("transferAmount", sourceId);

		identityNo = CacheManager.getInstance().findReminder("transferIdentityNo", sourceId);
		CacheManager.getInstance().deleteReminder("transferIdentityNo", sourceId);

		holderNumber = CacheManager.getInstance().findReminder("transferHolderNumber", sourceId);
		CacheManager.getInstance().deleteReminder("transferHolderNumber", sourceId);

		// contactType and the destination form depend on the result type, as in the matching
		// showDetails.
		if (serverRes instanceof Packet8) {
			contactType = "1".toString();
			destinationNumber = ((Packet8) serverRes).getTimestamp() + "";
			if (destinationNumber.length() != 0)
				destinationNumber = "" + Long.valueOf(destinationNumber);
		} else if (serverRes instanceof Packet62) {
			contactType = "2".toString();
			destinationNumber = ((Packet62) serverRes).getSecond().getValue();
			if (destinationNumber.length() == 19
					&& destinationNumber.startsWith("627353")
					&& destinationNumber.endsWith("000"))
				destinationNumber = destinationNumber.substring(0, 16);
		} else {
			contactType = "1".toString();
			destinationNumber = ((Packet64) serverRes).getThird().getValue();
			if (destinationNumber.length() != 0)
				destinationNumber = "" + Long.valueOf(destinationNumber);
		}

		WaitDialog.getInstance(this).dismiss();
		setContentView(R.layout.error_process);
		TextView txt = (TextView) findViewById(R.id.errorProcess_txtError);
		// The error text is the description of the response code from getLengthA().
		txt.setText(MessageCodes.getInstance().getDescription(
				serverRes.getLengthA()));

	}

	/**
	 * A non-null schedule comes from restored state. With a null one the pending message is
	 * fetched and then removed, in that order, as in showConfirmation.
	 */
	private void requestAccountPassword(Packet62 serverRes,
			ScheduleWindow schedule) {
		ScheduleWindow schedule1;
		if (schedule == null)
			schedule1 = OutboxManager.getInstance().findReminder(
					notificationId);
		else
			schedule1 = schedule;
		if (schedule == null) {
			OutboxManager.getInstance().deleteReminderAt(
					notificationId);
			MessageManager.getInstance().removeMessage(notificationId);
			notificationId = 0;
		}

		flowState = 3;
		flowItems.clear();
		flowItems.add(serverRes);
		flowItems.add(schedule1);
		WaitDialog.getInstance(this).setCancelable(true).setListener(new TransferStep1PasswordWaitCancelListener(this))
				.show();

		// The card, else the account, is looked up by getFirst(). If neither is kept here, no
		// password dialog opens and only the wait dialog stays up.
		final String accNumber = serverRes.getFirst().getValue();
		String holderId = "";
		PersonInfo accountRecord = null;
		
		accountRecord = SourceManager.getInstance().getSourceByName(
				accNumber);

		// a 19-digit card number may be stored by its first 16 digits
		if (accountRecord == null && accNumber.length() == 19
				&& accNumber.startsWith("627353")) {
			String digitCardNumber = accNumber.substring(0, 16);
			accountRecord = SourceManager.getInstance()
					.getSourceByName(digitCardNumber);
		}
		if (accountRecord != null || BankAccountManager.getInstance().getAccountByNumber(accNumber) != null) {
			holderId = accountRecord != null ? accountRecord.getNumber() : accNumber;
			// The stored password for this customer is invalidated, because the server rejected
			// it. The user must enter it again.
			CacheManager.getInstance().removeFirstReminder("security",holderId );
			PasswordDialog secureBox = new PasswordDialog(this, holderId,
					new TransferStep1AccountPasswordListener(this, schedule1), true,1);
			TextView txt = (TextView) secureBox.findView(R.id.getPass_txtMsg);
			txt.setText(getString(R.string.enter_mobilebank_pass_for_acc,
					holderId));
			secureBox.show();
		}
	}

	/**
	 * Lets other callers reach the base back behaviour, skipping the redirect in goBack below.
	 */
	final void goBackSuper() {
		super.goBack();
	}

	@Override
	public void goBack() {
		// Once source, amount and holder number are all known, back reopens the input step
		// prefilled with them. The identity number and description are passed along when present.
		if (sourceNumber != null && amount != null && holderNumber != null) {
			Intent intent = new Intent(TransferMoneyStep1Act.this,
					TransferMoneyStep0ActChanged.class);
			intent.putExtra("SourceContactNum", sourceNumber);
			intent.putExtra("Amount", amount);
			intent.putExtra("DestContactNum", holderNumber);
			if (identityNo != null)
				intent.putExtra("IdentityNo", identityNo);
			if (getIntent().hasExtra("Description"))
				intent.putExtra("Description",
						getIntent().getStringExtra("Description"));
			startActivity(intent);
			finish();
		} else
			super.goBack();
	}
	
	@Override
	protected boolean showAds(){
		return false;
	}

}
