/*
 * Handles the server reply to a submitted SATNA transfer and turns it into an error screen, a
 * password re-prompt, a communication-error dialog or a stored receipt. onResponse reads the first
 * command of the reply and dispatches on the action that MessageCodes maps its code to. On
 * success, applySuccessResult copies reply fields into inherited fields, saveTransferToArchive
 * stores them as a row, and loadArchiveTransfer with showTransferDetails renders that row. The
 * send-error, password and success paths set the inherited state to 1, 3 and 4 respectively.
 */
package com.lannedor.budget.activities;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.R;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.export.BudgetRepository;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.archive.row.TransactionStatus;
import com.lannedor.budget.archive.row.ChannelType;
import com.lannedor.budget.archive.row.SatnaTransferRow;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.ShareSheet;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.TimedCountRecord;

/**
 * Second step of SATNA transfer.
 *
 * <p>Handles the bank's response, password prompts and communication errors,
 * and renders the receipt view.</p>
 */
public class SatnaTransferStep2 extends AbstractResponseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getString(R.string.title_satna_transfer_step1));
		openedClassId = 52;

		this.handleIntent();
	}

	@Override
	public void onResponse(long notificationId, ProtocolMessage msgRcv) {

		if (msgRcv != null) {
			TimedCountRecord recordBlockC;
			try {

				// Only the first command is read; an empty command list or a command of another
				// type throws here and falls into the catch below.
				recordBlockC = (TimedCountRecord) msgRcv.getCommands().get(0);
				this.checkUpdate(recordBlockC);
			} catch (Exception e) {
				// Any failure while reading or checking the reply ends the exchange: the pending
				// outbox entry and message are discarded, notificationId is zeroed, and the error
				// layout shows the description stored for code 2006.
				OutboxManager.getInstance().deleteReminderAt(this.notificationId);
				MessageManager.getInstance().removeMessage(this.notificationId);
				this.notificationId = 0;

				WaitDialog.getInstance(SatnaTransferStep2.this).dismiss();
				SatnaTransferStep2.this.setContentView(R.layout.error_process);

				TextView txtError = (TextView) SatnaTransferStep2.this.findViewById(R.id.errorProcess_txtError);
				String errorDetails = MessageCodes.getInstance().getDescription(2006);
				txtError.setText(errorDetails);
				return;
			}
			// The reply code from getLengthA is mapped to an action; an action other than password
			// error, business error or success leaves the screen unchanged.
			if (MessageCodes.getInstance().getAction(recordBlockC.getLengthA()) == ActionResult.ACTION_ERROR_PASSWORD) {
				this.showPasswordDialog(recordBlockC, null);

			} else if (MessageCodes.getInstance().getAction(recordBlockC.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS) {

				this.showError(recordBlockC);
			} else if (MessageCodes.getInstance().getAction(recordBlockC.getLengthA()) == ActionResult.ACTION_SUCCESS) {

				this.applySuccessResult(recordBlockC);
			}
		} else {
			this.onSendError(null);
		}
	}

	@Override
	public void onSendError(ScheduleWindow reminder) {

		// When no reminder is passed, it is looked up by notificationId; this lookup must precede
		// the deletion below, which removes the entry it reads.
		ScheduleWindow retryReminder = reminder;
		if (retryReminder == null) {
			retryReminder = OutboxManager.getInstance().findReminder(this.notificationId);
		}

		// Only a call without a reminder does the cleanup; a caller that passes its own reminder
		// keeps the outbox entry and notificationId.
		if (reminder == null) {
			OutboxManager.getInstance().deleteReminderAt(this.notificationId);
			MessageManager.getInstance().removeMessage(this.notificationId);
			this.notificationId = 0;
		}

		state = 1;

		// A full-screen wait dialog stays behind the communication-error dialog, whose retry
		// callback receives the reminder.
		WaitDialog.getInstance(SatnaTransferStep2.this).setFullScreen(true).setListener(new SatnaStep2BackCallback(this)).show();

		commErrorDlg = new CommunicationErrorDialog(SatnaTransferStep2.this, isSMSFinal(), new TransferStep2Callback(this, retryReminder), new SatnaStep2CancelListener(this));
		commErrorDlg.show(false);

	}

	public void loadArchiveTransfer(final int docId) {

		WaitDialog.getInstance(SatnaTransferStep2.this).dismiss();
		SatnaTransferStep2.this.setContentView(R.layout.archive_details_transfer_paya_satna);

		// The row is loaded by docId with type argument 9 and cast to SatnaTransferRow, so docId
		// must refer to a row of that kind or the cast fails.
		SatnaTransferRow transferRow = (SatnaTransferRow) BudgetRepository.getInstance().loadById(docId, 9);

		showTransferDetails(transferRow);
	}

	private void showTransferDetails(SatnaTransferRow row) {
		session = row;
		showSlideInAnimation();
		findViewById(R.id.success).setVisibility(View.VISIBLE);
		findViewById(R.id.btnDelete).setVisibility(View.GONE);

		//Format source
		String source = row.getSourceNumber();
		int lenCard = source.length();
		// Numbers of length 16 or 19 use format style 2 and all others style 1; for example, a
		// 24-character number gets style 1.
		int mode = (lenCard == 16 || lenCard == 19) ? 2 : 1;


		//Format destination
		String destinationNumber = row.getSheba();
		int lenDestinationNumber = destinationNumber.length();
		int destinationFormat = (lenDestinationNumber == 16 || lenDestinationNumber == 19) ? 2 : 1;

		((TextView) findViewById(R.id.txtTransferType)).setText(R.string.archive_row_header_satna);
		((TextView) findViewById(R.id.txtSource)).setText(FormatUtils.formatByStyle(source, mode));
		((TextView) findViewById(R.id.txtAmount)).setText(FormatUtils.formatAmount(row.getAmount()));
		((TextView) findViewById(R.id.txtDestNumber)).setText(FormatUtils.formatByStyle(destinationNumber, destinationFormat));
		((TextView) findViewById(R.id.txtDestName)).setText(row.getNote());
		((TextView) findViewById(R.id.txtDocNo)).setText(row.getTrackNo());
		((TextView) findViewById(R.id.txtDate)).setText(FormatUtils.formatDateTime(row.getDate(), false));

		// Online rows are shown as successful with the status button hidden; offline rows show
		// their stored TransactionStatus through updateStatus.
		if (row.getPayer() == ChannelType.online) {
			findViewById(R.id.statusImgBtn).setVisibility(View.GONE);

			((TextView) findViewById(R.id.txtType)).setText(R.string.successful);
		} else {
			this.updateStatus(row.getPayee());
		}

		findViewById(R.id.btnSend).setOnClickListener(v -> shareReceipt(row, v));

		if (row.getRenewState() == 1) {
			((TextView) findViewById(R.id.btnSaveInOtherApps)).setText(getString(R.string.renewed_save));
			findViewById(R.id.btnSaveInOtherApps).setContentDescription(getString(R.string.en_renewed_save));
		}
		findViewById(R.id.btnSaveInOtherApps).setOnClickListener(exportClickListener);

		updateAccountLabel();


		final EditText edtAccountLabel = (EditText) findViewById(R.id.transfer_money_edtAccountLabel);
		final CheckBox chkAccountLabel = (CheckBox) findViewById(R.id.transfer_money_chkAccountLabel);
		final EditText edtNote = (EditText) findViewById(R.id.edtNote);


		chkAccountLabel.setOnCheckedChangeListener(new AccountCheckChangeListener(this, chkAccountLabel, edtAccountLabel));

		findViewById(R.id.transfer_money_chkAccount).setOnClickListener(v -> hideAccountInput(edtAccountLabel, chkAccountLabel, edtNote, v));

		edtNote.setOnFocusChangeListener(new SatnaNoteFocusListener(this, edtNote));
		edtNote.addTextChangedListener(new NoteTextWatcher(this, row));


		if (getIntent().hasExtra("Description"))
			edtNote.setText(String.valueOf(getIntent().getStringExtra("Description")));

		edtNote.clearFocus();
		edtNote.requestFocus();

	}

	void shareReceipt(SatnaTransferRow transferRow, View v) {
		ShareSheet.getInstance(SatnaTransferStep2.this).share(getString(R.string.receipt_transfer_satna), transferRow.getReceiptText());
	}


	/**
	 * Invoked from the account-check view's click listener: it resets the label checkbox to
	 * visible and unchecked, hides the label input and the clicked view itself, then moves focus
	 * to the note with a Done keyboard action.
	 */
	final void hideAccountInput(EditText edtAccountLabel, CheckBox chkAccountLabel, EditText edtNote, View txtLabelPlaceHolder) {
		//Hide account inputs
		edtAccountLabel.clearFocus();
		edtAccountLabel.invalidate();
		chkAccountLabel.setVisibility(View.VISIBLE);
		chkAccountLabel.setChecked(false);
		findViewById(R.id.transfer_money_inputEdtAccountLabel).setVisibility(View.INVISIBLE);
		findViewById(R.id.transfer_money_chkAccount).setVisibility(View.INVISIBLE);

		//Show note input
		edtNote.clearFocus();
		edtNote.requestFocus();
		edtNote.setImeOptions(EditorInfo.IME_ACTION_DONE);

	}

	private void applySuccessResult(TimedCountRecord recordBlockC) {

		state = 4;

		// With password saving on, the cached security entry keyed by the reply's time value is
		// marked done.
		if (AppPreferences.getInstance().isAccCardPassSave()) {
			CacheManager.getInstance().markReminderDone("security", String.valueOf(recordBlockC.getTime()));
		}

		// These fields must be set before saveTransferToArchive runs, because it builds the row
		// from them: time becomes the source number, count the amount, formatDate the date, data
		// the sheba, note the destination name and the track number stays the track number.
		retryCount = recordBlockC.formatDate();
		sourceName = recordBlockC.getTime() + "";
		description = recordBlockC.getCount() + "";
		accountNumber = recordBlockC.getData().getValue();
		destinationName = recordBlockC.getNote().getValue();
		pendingItems = recordBlockC.getTrackNo().getValue();

		// The holder name cached under the destination number is read once and then removed, so it
		// becomes the archive note only for this transfer.
		accountLabel = CacheManager.getInstance().findReminder("transferHolderName", accountNumber);
		CacheManager.getInstance().deleteReminder("transferHolderName", accountNumber);

		OutboxManager.getInstance().deleteReminderAt(this.notificationId);
		MessageManager.getInstance().removeMessage(this.notificationId);
		this.notificationId = 0;

		// The row id returned by the insert goes straight to loadArchiveTransfer, which reloads
		// the row and renders the receipt.
		this.loadArchiveTransfer(this.saveTransferToArchive(recordBlockC.getLengthA()));

	}

	private void showPasswordDialog(final TimedCountRecord recordBlockC, ScheduleWindow reminder) {

		ScheduleWindow retryReminder = reminder;
		if (retryReminder == null) {
			retryReminder = OutboxManager.getInstance().findReminder(this.notificationId);
		}

		// As in onSendError, the reminder is looked up before cleanup, and cleanup happens only
		// when no reminder was passed in.
		if (reminder == null) {
			OutboxManager.getInstance().deleteReminderAt(this.notificationId);
			MessageManager.getInstance().removeMessage(this.notificationId);
			this.notificationId = 0;
		}

		state = 3;

		WaitDialog.getInstance(SatnaTransferStep2.this).setFullScreen(true).setListener(new SatnaStep2ExitCallback(this)).show();
		// The first cached security entry under the reply's time value is removed before the
		// password dialog opens for that same key.
		CacheManager.getInstance().removeFirstReminder("security", String.valueOf(recordBlockC.getTime()));
		new PasswordDialog(SatnaTransferStep2.this, String.valueOf(recordBlockC.getTime()), new TransferConfirmCallback(this, retryReminder), true, 1).showDialog(true);

	}

	@Override
	protected void onPause() {
		// findViewById returns null when the current layout lacks the checkbox, so a new account
		// label is saved only while the receipt layout is shown and the box is checked.
		if (findViewById(R.id.transfer_money_chkAccountLabel) != null) {
			if (((CheckBox) findViewById(R.id.transfer_money_chkAccountLabel)).isChecked())
				saveNewAccount();
		}
		super.onPause();
	}

	private int saveTransferToArchive(int errorId) {
		SatnaTransferRow newTransferRow = new SatnaTransferRow();

		newTransferRow.setSourceNumber(sourceName);
		newTransferRow.setAmount(description);
		newTransferRow.setDate(retryCount);
		newTransferRow.setStatusFlag(0);
		newTransferRow.setSheba(accountNumber);
		newTransferRow.setNote(accountLabel);
		newTransferRow.setDestinationName(destinationName);
		newTransferRow.setTrackNo(pendingItems);

		// Codes 2000 and 1000 store the transfer as offline and PENDING; any other code stores it
		// as online and SUCCESS, which showTransferDetails then shows as successful.
		if (errorId == 2000 || errorId == 1000) {
			newTransferRow.setPayer(ChannelType.offline);
			newTransferRow.setPayee(TransactionStatus.PENDING);

		} else {
			newTransferRow.setPayer(ChannelType.online);
			newTransferRow.setPayee(TransactionStatus.SUCCESS);
		}
		return (int) BudgetRepository.getInstance().insert(newTransferRow);

	}

}
