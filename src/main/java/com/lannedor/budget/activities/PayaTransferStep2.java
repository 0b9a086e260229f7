/*
 * Turns the server reply to a Paya transfer request into a saved archive row, a password prompt or
 * an error screen. onResponse reads the first command of the reply as a TimedRecord and routes on
 * the action MessageCodes maps from its getLengthA value. Success stores a PayaTransferRow and
 * shows its receipt, a password error opens a PasswordDialog, and a business error goes to
 * showError. A null reply goes to onSendError, which offers a retry through
 * CommunicationErrorDialog. The success, password-error and send-error paths first look up the
 * pending request and clear it from OutboxManager and MessageManager, set notificationId to 0, and
 * set the inherited state field.
 */
package com.lannedor.budget.activities;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.budget.archive.row.ChannelType;
import com.lannedor.budget.archive.row.PayaTransferRow;
import com.lannedor.budget.archive.row.TransactionStatus;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.communication.MessageListener;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.export.BudgetRepository;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.ShareSheet;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.DateRecord;
import com.lannedor.net.model.TimedRecord;

/**
 * Fields such as notificationId, state, session and the transfer values are not declared here and
 * come from a superclass. handleSuccess fills the transfer values and saveTransferItem reads them
 * back.
 */
public class PayaTransferStep2 extends AbstractResponseActivity implements MessageListener {

		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, new Boolean[] { true, true, true },
				getString(R.string.title_paya_transfer_step1));
		openedClassId = 18;
		handleIntent();
	}

	@Override
	public void onResponse(long reqId, ProtocolMessage castResponse) {
		TimedRecord record;

		if (castResponse == null) {
			onSendError(null);
			return;
		}

		try {
			// Only the first command is read. An empty command list or a command that is not a
			// TimedRecord throws and lands in the catch below.
			record = (TimedRecord) castResponse.getCommands().get(0);
			checkUpdate(record);
		} catch (Exception ex) {
			// On a reply that cannot be read, the pending request is dropped, the wait dialog
			// closed, and the error_process layout shows the description for code 2006.
			OutboxManager.getInstance().deleteReminderAt(notificationId);
			MessageManager.getInstance().removeMessage(notificationId);
			notificationId = 0;
			WaitDialog.getInstance(this).dismiss();
			setContentView(R.layout.error_process);
			((TextView) findViewById(R.id.errorProcess_txtError))
					.setText(MessageCodes.getInstance().getDescription(2006));
			return;
		}

		// An action other than these three leaves the screen unchanged.
		if (MessageCodes.getInstance().getAction(record.getLengthA()) == ActionResult.ACTION_ERROR_PASSWORD) {
			handlePasswordError(record, null);
		} else if (MessageCodes.getInstance().getAction(record.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS) {
			showError((DateRecord) record);
		} else if (MessageCodes.getInstance().getAction(record.getLengthA()) == ActionResult.ACTION_SUCCESS) {
			handleSuccess(record);
		}
	}

	/**
	 * A non-null reminder is used as it is and the stored request is left in place. With null, the
	 * window is looked up by notificationId and then cleared.
	 */
	@Override
	public void onSendError(ScheduleWindow reminder) {
		// The lookup must come before the cleanup below, because after it notificationId is 0 and its
		// reminder is gone.
		ScheduleWindow window = reminder == null
				? OutboxManager.getInstance().findReminder(notificationId) : reminder;

		if (reminder == null) {
			OutboxManager.getInstance().deleteReminderAt(notificationId);
			MessageManager.getInstance().removeMessage(notificationId);
			notificationId = 0;
		}

		// state is 1 here, 3 after a password error and 4 after success.
		state = 1;
		WaitDialog.getInstance(this).setFullScreen(true)
				.setListener(new Step2ReturnListener(this)).show();
		// The window found above goes to Step2ErrorHandler, so the retry path still has it after
		// notificationId is reset.
		commErrorDlg = new CommunicationErrorDialog(PayaTransferStep2.this,
				isSMSFinal(), new Step2ErrorHandler(this, window), new Step2CancelListener(this));
		commErrorDlg.show(false);
	}

	/**
	 * Loads the row that handleSuccess just inserted, by the id that insert returned, and binds it
	 * into the archive details layout.
	 */
	public void showTransferDetails(int number) {
		WaitDialog.getInstance(this).dismiss();
		setContentView(R.layout.archive_details_transfer_paya_satna);
		bindTransfer((PayaTransferRow) BudgetRepository.getInstance()
				.loadById(number, 5));
	}

	private void bindTransfer(PayaTransferRow item) {
		session = item;
		showSlideInAnimation();
		findViewById(R.id.success).setVisibility(View.VISIBLE);
		findViewById(R.id.btnDelete).setVisibility(View.GONE);

        // numbers of 16 or 19 characters are shown with format 2, others with format 1
        int srcFormat = item.getMemo().length() == 16 || item.getMemo().length() == 19 ? 2 : 1;
        // For example, a 19-character memo gets style 2 for the source, while a 24-character sheba
        // falls to style 1.
        int destFormat = item.getSheba().length() == 16 || item.getSheba().length() == 19 ? 2 : 1;

		((TextView) findViewById(R.id.txtTransferType))
				.setText(R.string.archive_row_header_paya);
		((TextView) findViewById(R.id.txtSource))
				.setText(FormatUtils.formatByStyle(item.getMemo(), srcFormat));
		((TextView) findViewById(R.id.txtAmount))
				.setText(FormatUtils.formatAmount(item.getPrice()));
			((TextView) findViewById(R.id.txtDestNumber))
					.setText(FormatUtils.formatByStyle(item.getSheba(), destFormat));
		((TextView) findViewById(R.id.txtDestName)).setText(item.getNote());
		((TextView) findViewById(R.id.txtDocNo)).setText(item.getTrackNo());
		((TextView) findViewById(R.id.txtDate)).setText(FormatUtils
				.formatDateTime(item.getDate(), false));

		// Online rows read as successful with no status button. Other rows show their stored
		// TransactionStatus through updateStatus.
		if (item.getPayer() == ChannelType.online) {
			findViewById(R.id.statusImgBtn).setVisibility(View.GONE);
			((TextView) findViewById(R.id.txtType))
					.setText(R.string.successful);
		} else {
			updateStatus(item.getPayee());
		}
		findViewById(R.id.btnSend).setOnClickListener(v -> shareReceipt(item, v));
		// Rank 1 swaps the export button label. A row saved by saveTransferItem starts at rank 0,
		// so a fresh receipt keeps the default text.
		if (item.getRank() == 1) {
			((TextView) findViewById(R.id.btnSaveInOtherApps))
					.setText(getString(R.string.renewed_save));
			findViewById(R.id.btnSaveInOtherApps).setContentDescription(
					getString(R.string.en_renewed_save));
		}
		findViewById(R.id.btnSaveInOtherApps).setOnClickListener(exportClickListener);

		updateAccountLabel();

		final EditText edtAccountLabel = (EditText) findViewById(R.id.transfer_money_edtAccountLabel);
		final CheckBox chkAccountLabel = (CheckBox) findViewById(R.id.transfer_money_chkAccountLabel);
		final EditText edtNote = (EditText) findViewById(R.id.edtNote);

		chkAccountLabel.setOnCheckedChangeListener(new Step2CheckedChangeListener(this, chkAccountLabel, edtAccountLabel));

		findViewById(R.id.transfer_money_chkAccount).setOnClickListener(
				v -> hideAccountLabelInput(edtAccountLabel, chkAccountLabel, edtNote, v));

		edtNote.setOnFocusChangeListener(new Step2NoteFocusListener(this, edtNote));

		edtNote.addTextChangedListener(new Step2NoteTextWatcher(this, item));

		if (getIntent().hasExtra("Description")) {
			edtNote.setText(String.valueOf(getIntent()
					.getStringExtra("Description")));
		}

		// Focus is cleared and requested again, so the note field ends up focused after any
		// prefill.
		edtNote.clearFocus();
		edtNote.requestFocus();

	}

	/**
	 * Shares the row's describe() text under the Paya receipt title.
	 */
	void shareReceipt(PayaTransferRow item, View v) {
		ShareSheet.getInstance(this).share(
				getString(R.string.receipt_transfer_paya), item.describe());
	}

	/**
	 * If the label box was checked, unchecking it fires Step2CheckedChangeListener. The label
	 * input and the account check are set to INVISIBLE, so the layout keeps their space.
	 */
	final void hideAccountLabelInput(EditText edtAccountLabel, CheckBox chkAccountLabel, EditText edtNote, View v) {
		edtAccountLabel.clearFocus();
		edtAccountLabel.invalidate();
		chkAccountLabel.setVisibility(View.VISIBLE);
		chkAccountLabel.setChecked(false);
		findViewById(R.id.transfer_money_inputEdtAccountLabel).setVisibility(
				View.INVISIBLE);
		findViewById(R.id.transfer_money_chkAccount).setVisibility(
				View.INVISIBLE);
		edtNote.clearFocus();
		edtNote.requestFocus();
		// Done becomes the keyboard action because the note is now the last field to edit.
		edtNote.setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	private void handleSuccess(TimedRecord record) {
		state = 4;

		// With card password saving on, the security reminder keyed by the start time is marked
		// done.
		if (AppPreferences.getInstance().isAccCardPassSave()) {
			CacheManager.getInstance().markReminderDone("security",
					"" + record.getStartTime());
		}

		// Reply values go into the fields that saveTransferItem reads. The start time becomes
		// sourceName and then memo, the end time becomes description and then price, and the data
		// value becomes accountNumber and then sheba.
		retryCount = record.formatDate();
		sourceName = record.getStartTime() + "";
		description = record.getEndTime() + "";
		accountNumber = record.getData().getValue();
		destinationName = record.getNote().getValue();
		pendingItems = record.getTrackNo().getValue();
		// The holder name cached under transferHolderName for this account is read into
		// accountLabel and then deleted, so each cached name is used by one save.
		accountLabel = CacheManager.getInstance().findReminder(
				"transferHolderName", accountNumber);
		CacheManager.getInstance().deleteReminder("transferHolderName",
				accountNumber);

		// The request is cleared before saving, so a later callback for it finds notificationId at 0.
		OutboxManager.getInstance().deleteReminderAt(notificationId);
		MessageManager.getInstance().removeMessage(notificationId);
		notificationId = 0;

		// The same getLengthA code decides below whether the row is stored online or offline.
		int number = saveTransferItem(record.getLengthA());

		showTransferDetails(number);

	}

	/**
	 * Follows onSendError: with a null window the request is looked up by notificationId before it
	 * is cleared.
	 */
	private void handlePasswordError(TimedRecord record, ScheduleWindow window) {
		ScheduleWindow currentWindow = window == null
				? OutboxManager.getInstance().findReminder(notificationId) : window;

		if (window == null) {
			OutboxManager.getInstance().deleteReminderAt(notificationId);
			MessageManager.getInstance().removeMessage(notificationId);
			notificationId = 0;
		}

		state = 3;
		WaitDialog.getInstance(this).setFullScreen(true)
				.setListener(new Step2BackListener(this)).show();
		// The first security reminder for this start time is removed before the password is asked
		// for again.
		CacheManager.getInstance().removeFirstReminder("security",
				"" + record.getStartTime());
		// The window looked up above goes to Step2SecurityListener, since notificationId is 0 by
		// now.
		new PasswordDialog(PayaTransferStep2.this, record.getStartTime()+"",
				new Step2SecurityListener(this, currentWindow), true, 1)
				.showDialog(true);
	}

	/**
	 * Builds the archive row from the fields handleSuccess set and returns the id from insert.
	 */
	private int saveTransferItem(int action) {
		PayaTransferRow item = new PayaTransferRow();
		item.setMemo(sourceName);
		item.setPrice(description);
		item.setDate(retryCount);
		item.setRank(0);
		item.setSheba(accountNumber);
		item.setNote(accountLabel);
		item.setDestinationName(destinationName);
		item.setTrackNo(pendingItems);

		// response codes 1000 and 2000 are stored as offline and pending
		if (action == 2000
				|| action == 1000) {
			item.setPayer(ChannelType.offline);
			item.setPayee(TransactionStatus.PENDING);
		} else {
			// Any other code, for example 1, gives an online row marked SUCCESS, which
			// bindTransfer later shows without a status button.
			item.setPayer(ChannelType.online);
			item.setPayee(TransactionStatus.SUCCESS);
		}

		// The long id from insert is narrowed to int for loadById.
		return (int) BudgetRepository.getInstance().insert(
				item);
	}

	@Override
	protected void onPause() {
		// The lookup is null while another layout, such as the error screen, is shown. Only a
		// checked label box on the details screen saves the account when the activity pauses.
		if (this.findViewById(R.id.transfer_money_chkAccountLabel) != null
				&& ((CheckBox) this
						.findViewById(R.id.transfer_money_chkAccountLabel))
						.isChecked()) {
			saveNewAccount();
		}
		super.onPause();
	}

}
