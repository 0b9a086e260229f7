/*
 * Shows the outcome of a mobile top-up charge request sent from the shake flow. The response
 * arrives either in the launching intent or later through the base activity's message and status
 * callbacks, matched on requestId. handleResponse routes each response packet by the action mapped
 * from its code: to a password prompt, to a business error screen or to a success receipt. Send
 * failures go to handleSendError, which may resend the stored request by SMS. Each finished path
 * deletes the outbox entry and the message for requestId and resets the id to 0, so later
 * callbacks for that id no longer match.
 */
package com.lannedor.budget.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.Operator;
import com.lannedor.budget.R;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.ReminderManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.export.BudgetRepository;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.model.TransferRecord;
import com.lannedor.budget.archive.row.ChargeRow;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.ShareSheet;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.net.model.Packet30;
import com.lannedor.net.model.Packet40;
import com.lannedor.c.a.message.ProtocolMessage;

public class UseShakeAChargeResponseAct extends BudgetBaseActivity {
	/**
	 * Id of the pending message this screen waits for, and 0 means none is pending.
	 * Notify_StatusChanged also ignores it unless it is positive.
	 */
	long requestId = 0;
	/**
	 * Last response that reached showSuccess. saveChargeRecord, saveTransaction and
	 * showTopUpDialog read this field, so it must be set before they run.
	 */
	private Packet40 response = null;
	/**
	 * The paths set it as follows: send error 1, business error 2, password request 3, success 4
	 * and service down 5. An SMS resend sets it back to 0.
	 */
	int state = 0;
	private TransferRecord chargeRecord;

	@Override
	protected boolean showAds() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getString(R.string.title_purchase_charge_step1));
		// Matches the value passed to sendRequest when the request is resent by SMS.
		openedClassId = 49;

		// A response carried in the intent is handled at once. A send error from the intent passes
		// -1 as status, so handleSendError never takes its SMS resend branch here and always shows
		// the error dialog.
		if (getIntent().hasExtra("ResponseCommand")) {
			requestId = getIntent().getLongExtra("ResponseNotificationID", 0);
			final ProtocolMessage msg = (ProtocolMessage) getIntent().getSerializableExtra("ResponseCommand");
			handleResponse(requestId, msg);
		} else if (getIntent().hasExtra("ResponseSendError")) {
			requestId = getIntent().getLongExtra("ResponseNotificationID", 0);
			handleSendError(null, -1);
		}
	}

	final void showLoadingDialog() {
		WaitDialog.getInstance(this).setFullScreen(true).setListener(new UseShakeAChargeBackListener(this)).show();
	}

	/**
	 * Acts only on a final SMS attempt: it marks the wait dialog successful and wires the return
	 * button, if the current layout has one.
	 */
	private void setupReturnButton() {
		if (isSMSFinal()) {
			WaitDialog.getInstance(this).showSuccess();
			final View btnReturn = findViewById(R.id.btnReturn);
			if (btnReturn != null) {
				btnReturn.setOnClickListener(new UseShakeAChargeRetryClickListener(this));
			}
		}
	}

	/**
	 * This activity just finishes when more than one base activity instance is alive. Otherwise it
	 * leaves through goBack.
	 */
	void finishWithResult(final int resultCode) {
		setResult(resultCode);
		if (BudgetBaseActivity.InstanceCount > 1) {
			finish();
		} else {
			goBack();
		}
	}

	/**
	 * Builds a reminder record from the response fields and keeps it in chargeRecord. The amount
	 * in the fourth field goes through Integer.parseInt, so a non-numeric value or one past int
	 * range throws NumberFormatException. The code is 1 only for status 1, the only value passed
	 * here.
	 */
	private void saveChargeRecord(final int status) {
		final TransferRecord record = new TransferRecord();

		record.setTitle(response.getThird().getValue());
		record.setPriority(Integer.parseInt(response.getFourth().getValue()));
		record.setDescription(response.getFifth().getValue());
		record.setNote(response.formatDate());
		record.setOwner(response.getEighth().getValue());
		record.setReference(response.getSixth().getValue());
		record.setStatus(status);
		record.setCode(status == 1 ? 1 : 0);

		ReminderManager.getInstance().insertReminder(record);
		chargeRecord = record;
	}

	@Override
	public boolean Notify_MessageReceive(long messageId, ProtocolMessage messages) {
		boolean state;

		if (requestId == messageId) {
			handleResponse(messageId, messages);
			state = true;
		} else {
			state = super.Notify_MessageReceive(messageId, messages);
		}

		return state;
	}

	@Override
	public void Notify_StatusChanged(long messageId, int messagePacket, int status) {
		if (requestId == messageId && requestId > 0) {
			if (status == 2 || status == 6) {
				if (commErrorDlg == null || !(commErrorDlg.isShowing())) {
					handleSendError(null, status);
					return;
				}
			} else if (status == 5) {
				showServiceDownDialog();
			} else if (status == 1) {
				setupReturnButton();
				status = 6;
			}
		}
		if (messageId != requestId) {
			super.Notify_StatusChanged(messageId, messagePacket, status);
		}
	}

	private void showServiceDownDialog() {
		state = 5;
		final LayoutDialog ldlg = new LayoutDialog(this, R.layout.error_temporary_down_dlg, new UseShakeAChargeRetryDialogListener(this));
		ldlg.findView(R.id.btnReturn).setOnClickListener(new UseShakeAChargeActionClickListener(this, ldlg));
		ldlg.show();
	}

	/**
	 * Any failure lands in the catch: reading the first command as Packet40, or an exception from
	 * checkUpdate. The catch removes the pending entry and shows the description for code 2006 on
	 * the error layout.
	 */
	private void handleResponse(long msgPacketIdx, ProtocolMessage msgPacket) {
		Packet40 response = null;

		try {
			response = (Packet40) msgPacket.getCommands().get(0);
			checkUpdate(response);
		} catch (Exception e) {
			OutboxManager.getInstance().deleteReminderAt(requestId);
			MessageManager.getInstance().removeMessage(requestId);
			requestId = 0;

			WaitDialog.getInstance(this).dismiss();
			this.setContentView(R.layout.error_process);
			((TextView) findViewById(R.id.errorProcess_txtError)).setText(MessageCodes.getInstance().getDescription(2006));
			return;
		}

		// The response code is mapped to an action and compared with three actions in turn. A code
		// that maps to none of them changes nothing, so the wait dialog stays up.
		if (MessageCodes.getInstance().getAction(response.getLengthA()) == ActionResult.ACTION_ERROR_PASSWORD) {
			handlePasswordRequest(response, null);
		} else if (MessageCodes.getInstance().getAction(response.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS) {
			showError(response);
		} else if (MessageCodes.getInstance().getAction(response.getLengthA()) == ActionResult.ACTION_SUCCESS) {
			showSuccess(response, true);
		}
	}

	private void handleSendError(ScheduleWindow reminder, int msgStatus) {
		// pending is looked up before deleteReminderAt runs, so the stored payload is still
		// available for the SMS resend or for the error dialog's listener.
		final ScheduleWindow pending = reminder == null ? OutboxManager.getInstance().findReminder(requestId) : reminder;

		if (reminder == null) {
			OutboxManager.getInstance().deleteReminderAt(requestId);
			MessageManager.getInstance().removeMessage(requestId);
			requestId = 0;
		}
		state = 1;

		WaitDialog.getInstance(this).setFullScreen(true).setListener(new UseShakeAChargeBackPressListener(this)).show();
		// Resend the stored request by SMS when GPRS was the preferred channel
		if (msgStatus == 6 && AppPreferences.getInstance().getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS) {
			// The stored payload is rebuilt into a request, and its first command gets a fresh
			// transaction sequence before it is sent.
			final ProtocolMessage msg = new ProtocolMessage(pending.getPayload(), true);
			final Packet30 packet = (Packet30) msg.getCommands().get(0);

			packet.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());

			// requestId takes the id of the new SMS message. The screen then shows the loading
			// dialog and closes with RESULT_CANCELED.
			requestId = MessageSender.getInstance().sendRequest(packet, 49, CommunicationMode.CM_SMS);
			state = 0;

			showLoadingDialog();
			finishWithResult(RESULT_CANCELED);
		} else {
			// Every other case opens the communication error dialog, and its listener is given
			// pending.
			commErrorDlg = new CommunicationErrorDialog(this, isSMSFinal(), new UseShakeAChargeErrorListener(this, pending), new UseShakeAChargeCancelListener(this));
			commErrorDlg.show(true);
		}
	}

	private void showSuccess(final Packet40 resposne, final boolean updateReminder) {
		state = 4;
		// The argument is stored in the field first because saveChargeRecord and saveTransaction
		// read the field, not the parameter.
		this.response = resposne;

		String cardNo = this.response.getFirst().getValue();
		// An unknown 19-digit number with this prefix is kept as its 16-digit card number
		if (SourceManager.getInstance().getSourceByName(cardNo) == null && cardNo.length() == 19 && cardNo.startsWith("627353")) {
			// For example, a 19-character value 6273531234567890123 with no matching source
			// becomes 6273531234567890.
			cardNo = cardNo.substring(0, 16);
		}

		// When card passwords are saved, the entry for this card under the security key is marked
		// done.
		if (AppPreferences.getInstance().isAccCardPassSave()) {
			CacheManager.getInstance().markReminderDone("security", cardNo);
		}

		// transactionId stays -1 unless the charge is stored, and rspHostply records whether it
		// was.
		int transactionId = -1, rspHostply = 0;
		// Only a seventh field of 1, in any case, stores the charge and shows the receipt. Any
		// other value only clears the pending request and reports analytics with the unknown
		// labels.
		if (this.response.getSeventh().getValue().equalsIgnoreCase("1")) {
			rspHostply = 1;

			// updateReminder is true on the only call shown, from handleResponse.
			if (updateReminder) {
				saveChargeRecord(1);
			}
			transactionId = saveTransaction(1);
		}

		// These calls run after the storing steps, which read response rather than requestId.
		OutboxManager.getInstance().deleteReminderAt(requestId);
		MessageManager.getInstance().removeMessage(requestId);
		requestId = 0;

		if (rspHostply == 1) {
			final String mobileNo = this.response.getSixth().getValue();
			final String operator = this.response.getThird().getValue();

			WaitDialog.getInstance(this).dismiss();

			// The archive details layout is reused as the receipt, with its delete button hidden.
			setContentView(R.layout.archive_details_charge);
			findViewById(R.id.success).setVisibility(View.VISIBLE);

			TextView txtView = (TextView) findViewById(R.id.txtChargeCodeTitle);
			txtView.setText(getString(R.string.mobile_fa));
			findViewById(R.id.txtChargeCodeTitle).setContentDescription(getString(R.string.en_mobile_num));
			txtView = (TextView) findViewById(R.id.txtChargeCode);
			txtView.setText(mobileNo);

			txtView = (TextView) findViewById(R.id.txtChargeSerialTitle);
			txtView.setText(getString(R.string.track_no));
			findViewById(R.id.txtChargeSerialTitle).setContentDescription(getString(R.string.en_track_no));
			txtView = (TextView) findViewById(R.id.txtChargeSerial);
			txtView.setText(this.response.getEighth().getValue());

			// The second field is parsed as the style that FormatUtils applies to the card number.
			final int sourceNoFormat = Integer.parseInt(this.response.getSecond().getValue());
			txtView = (TextView) findViewById(R.id.txtSource);
			txtView.setText(FormatUtils.formatByStyle(cardNo, sourceNoFormat));

			txtView = (TextView) findViewById(R.id.txtDate);
			txtView.setText(FormatUtils.formatDateTime(this.response.formatDate(), false));

			findViewById(R.id.btnDelete).setVisibility(View.GONE);

			// The operator shown here comes from the code in the third field. The analytics call
			// instead derives it from the mobile number.
			final Operator op = Operator.fromCode(operator);
			txtView = (TextView) findViewById(R.id.txtOperator);
			txtView.setText(op.getTitle());
			txtView.setCompoundDrawablesWithIntrinsicBounds(0, op.getIconResId(), 0, 0);

			txtView = (TextView) findViewById(R.id.txtAmount);
			// The amount is parsed as a long for thousands grouping, so a non-numeric value throws
			// NumberFormatException.
			txtView.setText(FormatUtils.formatThousands(Long.parseLong(this.response.getFourth().getValue())));

			findViewById(R.id.btnSend).setOnClickListener(view -> showTopUpDialog(mobileNo, view));
			// transactionId is the id returned by saveTransaction for this charge.
			findViewById(R.id.btnSaveInOtherApps).setOnClickListener(new ExportTransactionClickListener(this, transactionId));
		}

		// Reported for every success, stored or not, with the response time code sent as text.
		sendPurchaseToAnalyticsECommerce("Charge", rspHostply == 1 ? "TOPUP_SHAKE" : "UNKNOWN_SHAKE",
				this.response.getFourth().getValue(), rspHostply == 1 ? Operator.fromMobileNo(this.response.getSixth().getValue()).getBrand() : "UNDEFINE_SHAKE", "" + this.response.getTimeCode());
	}

	/**
	 * Shares the mobile number and the tracking number from the eighth field, relying on response
	 * having been set by showSuccess.
	 */
	void showTopUpDialog(String mobileNo, View view) {
		ShareSheet.getInstance(this).withPurchaseLink()
				.share(getString(R.string.charge_top_up), getString(R.string.charge_top_up_mobile_no) + ":\n" + mobileNo + "\n" + getString(R.string.track_no) + ":\n" + this.response.getEighth().getValue());
	}

	/**
	 * Removes the pending request, then shows the text mapped from the response code on the error
	 * layout.
	 */
	private void showError(Packet40 response) {
		state = 2;

		OutboxManager.getInstance().deleteReminderAt(requestId);
		MessageManager.getInstance().removeMessage(requestId);
		requestId = 0;

		WaitDialog.getInstance(this).dismiss();
		this.setContentView(R.layout.error_process);
		((TextView) findViewById(R.id.errorProcess_txtError)).setText(MessageCodes.getInstance().getDescription(response.getLengthA()));
	}

	private void handlePasswordRequest(Packet40 resposne, ScheduleWindow reminder) {
		// pending is read before the outbox entry is deleted and is handed to the security
		// listener.
		final ScheduleWindow pending = reminder == null ? OutboxManager.getInstance().findReminder(requestId) : reminder;

		if (reminder == null) {
			OutboxManager.getInstance().deleteReminderAt(requestId);
			MessageManager.getInstance().removeMessage(requestId);
			requestId = 0;
		}
		state = 3;

		WaitDialog.getInstance(this).setFullScreen(true).setListener(new UseShakeAChargePasswordBackListener(this)).show();
		// Unlike showSuccess, this trims a 19-character value with the fixed prefix only when it
		// ends in 000, and it does not check known sources. For example, 6273531234567890000
		// becomes 6273531234567890, and that shortened value's security cache entry is removed.
		String source = resposne.getFirst().getValue();
		if (source.startsWith("627353") && source.length() == 19 && source.endsWith("000"))
			source = source.substring(0, 16);
		CacheManager.getInstance().removeFirstReminder("security", source);
		// A second field of 2 opens the dialog in mode 2 and sets the second-password prompt text.
		// Any other value uses mode 1.
		final PasswordDialog dlgPwd = new PasswordDialog(this, source, new UseShakeAChargeSecurityListener(this, pending), true,
				resposne.getSecond().getValue().equalsIgnoreCase("2") ? 2 : 1);
		if (resposne.getSecond().getValue().equalsIgnoreCase("2")) {
			((TextView) dlgPwd.findView(R.id.getPass_txtMsg)).setText(R.string.enter_second_pass);
		}

		dlgPwd.showDialog(true);
	}

	/**
	 * Stores the charge in the archive.
	 *
	 * @return the stored row id, or -1 when there is no response
	 */
	private int saveTransaction(int transactionType) {
		int transactionId = -1;

		if (!(response != null)) {
			return transactionId;
		}

		final ChargeRow row = new ChargeRow();
		// A second field of 1 stores the first field as it is, and 2 stores it trimmed the same
		// way as in showSuccess. Any other value leaves the source number unset.
		if (response.getSecond().getValue().equalsIgnoreCase("1")) {
			row.setSourceNo(response.getFirst().getValue());
		} else if (response.getSecond().getValue().equalsIgnoreCase("2")) {
			String cardNo = response.getFirst().getValue();
			if (SourceManager.getInstance().getSourceByName(cardNo) == null && cardNo.length() == 19 && cardNo.startsWith("627353")) {
				cardNo = cardNo.substring(0, 16);
			}
			row.setSourceNo(cardNo);
		}

		row.setAmount(response.getFourth().getValue());
		row.setDateTime(response.formatDate());
		row.setStatus(0);
		row.setOperator(response.getThird().getValue());
		row.setTrackingNo(response.getEighth().getValue());
		row.setDescription(response.getFifth().getValue());
		row.setMobileNo(response.getSixth().getValue());
		row.setTransactionType(transactionType);

		// The repository id is narrowed to int for the export listener.
		transactionId = (int) BudgetRepository.getInstance().insert(row);

		return transactionId;
	}
}
