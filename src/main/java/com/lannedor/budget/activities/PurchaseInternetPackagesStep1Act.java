/*
 * Shows the outcome of an internet package purchase: the activity tracks one pending request
 * through notificationId, taking a response or send error from its intent extras, or else
 * attaching itself to MessageManager and waiting. Responses reach processResponse, which reads the
 * first command as a Packet40 and, by its action code, opens a password prompt, a business error
 * screen, or a receipt that is saved to BudgetRepository and wired for notes, sharing and export.
 * Delivery status changes lead to communication error handling, which may resend the stored
 * request by SMS, or to a service-down dialog. Each terminal path deletes the outbox entry and
 * message, then sets notificationId to 0.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.Operator;
import com.lannedor.budget.R;
import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.export.BudgetRepository;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.archive.row.InternetPackageRow;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.ShareSheet;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.net.model.Packet30;
import com.lannedor.net.model.Packet40;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.ui.PersianTextInputLayout;

public class PurchaseInternetPackagesStep1Act extends BudgetBaseActivity {
	/**
	 * Id of the pending request; 0 means none, and the status handler and onDestroy act on it only
	 * when it is positive.
	 */
	long notificationId = 0L;
	/**
	 * Set only on a successful response, and read by saveAndGetId to build the stored row.
	 */
	private Packet40 response = null;
    /**
     * Set to 0 while waiting, 1 on communication error, 2 on business error, 3 on password prompt,
     * 4 on success and 5 on service down.
     */
    int state = 0;
	/**
	 * Filled from the IPTitle and IPDesc extras; both stay empty when the extras are absent, and
	 * both are shown on the receipt and stored.
	 */
	String packageTitle = "", packageDesc = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getString(R.string.title_purchase_internet_packages_step1));
		openedClassId = 77;

		// A response already in the intent is processed at once. A send error goes to
		// handleCommStatus with a null message and status -1, so the stored request is looked up
		// and the error dialog is shown, because -1 is not 6. Otherwise the screen waits.
		if (getIntent().hasExtra("ResponseCommand")) {
			notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
			ProtocolMessage msg = (ProtocolMessage) getIntent().getSerializableExtra("ResponseCommand");
			processResponse(notificationId, msg);
		} else if (getIntent().hasExtra("ResponseSendError")) {
			notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
			handleCommStatus(null, -1);
		} else {
			showLoading();
			notificationId = getIntent().getLongExtra("NotificationID", 0);
			if (getIntent().hasExtra("IPTitle"))
				packageTitle = getIntent().getStringExtra("IPTitle");
			if (getIntent().hasExtra("IPDesc"))
				packageDesc = getIntent().getStringExtra("IPDesc");
			// With an id of 0 no listener is attached, so the loading dialog stays until its back
			// callback runs.
			if (notificationId > 0)
				MessageManager.getInstance().attachListener(notificationId, this);
		}
	}

	final void showLoading() {
		WaitDialog.getInstance(PurchaseInternetPackagesStep1Act.this).setFullScreen(true).setListener(PackagesStep1BackCallback.create(this)).show();
	}

	@Override
	public boolean Notify_MessageReceive(long notifyId, ProtocolMessage message) {
		boolean ret = false;
		// Only a message for the pending id is consumed and returns true; every other id goes to
		// the base class.
		if (notificationId == notifyId) {
			ret = true;

			processResponse(notifyId, message);
		} else
			ret = super.Notify_MessageReceive(notifyId, message);

		return ret;
	}

	@Override
	public void Notify_StatusChanged(long notifyId, int itemType, int newStatus) {
		if (notificationId == notifyId && notificationId > 0) {
			// Statuses 2 and 6 open communication error handling unless an error dialog is already
			// showing. Status 5 opens the service-down dialog, and status 1 enables the return
			// button.
			if (newStatus == 2 || newStatus == 6) {
				if (commErrorDlg == null || commErrorDlg.isShowing() == false) {
					handleCommStatus(null, newStatus);
					return;
				}
			} else if (newStatus == 5) {
				showServiceDownDialog();
			} else if (newStatus == 1) {
				setupReturnButton();
				newStatus = 6;
			}
		}

		// Status changes for this activity's own request are never forwarded to the base class.
		if (notifyId != notificationId)
			super.Notify_StatusChanged(notifyId, itemType, newStatus);
	}

	private void setupReturnButton() {
		// Only when isSMSFinal() holds does the wait dialog switch to success and the return
		// button get a click listener.
		if (isSMSFinal()) {
			WaitDialog.getInstance(PurchaseInternetPackagesStep1Act.this).showSuccess();
			View btnReturn = findViewById(R.id.btnReturn);
			if (btnReturn != null)
				btnReturn.setOnClickListener(PackagesStep1ClickListener.create(this));
		}
	}

	void onReturnClicked(View v) {
		goBack();
	}

	private void handleCommStatus(ScheduleWindow message, int newStatus) {
		// The stored request is looked up before its outbox entry and message are deleted, so it
		// can still be resent or handed to the error dialog's retry callback.
		ScheduleWindow storedMessage = message == null ? OutboxManager.getInstance().findReminder(notificationId) : message;
		if (message == null) {
			OutboxManager.getInstance().deleteReminderAt(notificationId);
			MessageManager.getInstance().removeMessage(notificationId);
			notificationId = 0l;
		}

		state = 1;

		WaitDialog.getInstance(PurchaseInternetPackagesStep1Act.this).setFullScreen(true).setListener(PackagesStep1CommErrorBackCallback.create(this)).show();

		// When delivery over the data connection failed, resend the stored request by SMS
		if (newStatus == 6 && AppPreferences.getInstance().getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS) {
			ProtocolMessage msg = new ProtocolMessage(storedMessage.getTitle(), true);
			Packet30 packet = (Packet30) msg.getCommands().get(0);
			packet.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
			notificationId = MessageSender.getInstance().sendRequest(packet, 6, CommunicationMode.CM_SMS);
			MessageManager.getInstance().attachListener(notificationId, this);

			state = 0;

			showLoading();
		} else {
			commErrorDlg = new CommunicationErrorDialog(PurchaseInternetPackagesStep1Act.this, isSMSFinal(), new PackagesStep1NetworkCallback(this, storedMessage), PackagesStep1CancelListener.create(this));
			commErrorDlg.show(true);
		}
	}

	void onDialogCancel(DialogInterface dlg) {
		goBack();
	}

	private void showServiceDownDialog() {
		state = 5;

		LayoutDialog dialog = new LayoutDialog(PurchaseInternetPackagesStep1Act.this, R.layout.error_temporary_down_dlg, PackagesStep1DialogDismiss.create(this));
		dialog.findView(R.id.btnReturn).setOnClickListener(PackagesStep1ActionClick.create(this, dialog));

		dialog.show();
	}

	void onDialogDismiss(DialogInterface dlg) {
		goBack();
	}

	void onServiceDownDismiss(LayoutDialog dialog, View v) {
		dialog.dismiss();
		goBack();
	}

	private void processResponse(long notifyId, ProtocolMessage message) {
		Packet40 response;
		// Any exception from the cast, the first-command lookup or checkUpdate clears the pending
		// request and shows the error layout with the description of code 2006.
		try {
			response = (Packet40) message.getCommands().get(0);

			checkUpdate(response);
		} catch (Exception e) {
			OutboxManager.getInstance().deleteReminderAt(notificationId);
			MessageManager.getInstance().removeMessage(notificationId);
			notificationId = 0l;

			WaitDialog.getInstance(PurchaseInternetPackagesStep1Act.this).dismiss();

			setContentView(R.layout.error_process);
			TextView txtError = (TextView) findViewById(R.id.errorProcess_txtError);
			txtError.setText(MessageCodes.getInstance().getDescription(2006));

			return;
		}

		// Only three actions are handled; any other action leaves the screen unchanged and the
		// wait dialog showing.
		if (MessageCodes.getInstance().getAction(response.getLengthA()) == ActionResult.ACTION_ERROR_PASSWORD) {
			showPasswordDialog(response, null);
		} else if (MessageCodes.getInstance().getAction(response.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS) {
			showBusinessError(response);
		} else if (MessageCodes.getInstance().getAction(response.getLengthA()) == ActionResult.ACTION_SUCCESS) {
			showPackageDetails(response);
		}

	}

	private void showPasswordDialog(Packet40 response, ScheduleWindow message) {
		// When message is null, the stored request is fetched by the pending id before that id is
		// cleared, and the password dialog keeps it for its request callback.
		ScheduleWindow storedMessage = message == null ? OutboxManager.getInstance().findReminder(notificationId) : message;
		if (message == null) {
			OutboxManager.getInstance().deleteReminderAt(notificationId);
			MessageManager.getInstance().removeMessage(notificationId);
			notificationId = 0l;
		}

		state = 3;

		WaitDialog.getInstance(PurchaseInternetPackagesStep1Act.this).setFullScreen(true).setListener(PackagesStep1PasswordBackCallback.create(this)).show();

		// The cached "security" entry keyed by the response's first field is removed before the
		// prompt opens.
		CacheManager.getInstance().removeFirstReminder("security", response.getFirst().getValue());

		// A second field of "2" selects password type 2 and changes the prompt to the
		// second-password text; any other value uses type 1.
		PasswordDialog dialog = new PasswordDialog(PurchaseInternetPackagesStep1Act.this, response.getFirst().getValue(), new PackagesStep1RequestCallback(this, storedMessage), true, response.getSecond().getValue().equalsIgnoreCase("2") ? 2 : 1);
		if (response.getSecond().getValue().equalsIgnoreCase("2")) {
			final TextView txtMsg = (TextView) dialog.findView(R.id.getPass_txtMsg);
			txtMsg.setText(R.string.enter_second_pass);
		}

		dialog.showDialog(true);
	}

	/**
	 * Clears the pending request and replaces the layout with the description for the response's
	 * code.
	 */
	private void showBusinessError(Packet40 response) {
		state = 2;

		OutboxManager.getInstance().deleteReminderAt(notificationId);
		MessageManager.getInstance().removeMessage(notificationId);
		notificationId = 0l;

		WaitDialog.getInstance(PurchaseInternetPackagesStep1Act.this).dismiss();

		setContentView(R.layout.error_process);
		TextView txtError = (TextView) findViewById(R.id.errorProcess_txtError);
		txtError.setText(MessageCodes.getInstance().getDescription(response.getLengthA()));
	}

	private void showPackageDetails(Packet40 response) {
		state = 4;

		this.response = response;

		// Fields used: first is the source, second the source type, third the operator code,
		// fourth the amount, sixth the phone and eighth the tracking number.
		String source = this.response.getFirst().getValue();

		// A 19-digit card number with this prefix that is not a saved source is shown by its first 16 digits
		if (SourceManager.getInstance().getSourceByName(source) == null && source.length() == 19 && source.startsWith("627353")) {
			source = source.substring(0, 16);
		}

		// When saving card passwords is enabled, the cached "security" entry for the source is
		// marked done.
		if (AppPreferences.getInstance().isAccCardPassSave())
			CacheManager.getInstance().markReminderDone("security", source);

		String operator = this.response.getThird().getValue();
		String phone = this.response.getSixth().getValue();
		String trackNo = this.response.getEighth().getValue();

		final Operator op = Operator.fromCode(operator);

		WaitDialog.getInstance(PurchaseInternetPackagesStep1Act.this).dismiss();

		setContentView(R.layout.archive_details_internet_package);

		View success = findViewById(R.id.success);
		success.setVisibility(View.VISIBLE);

		TextView tmpTxt = (TextView) findViewById(R.id.ip_txtPackageTitle);
		tmpTxt.setCompoundDrawablesWithIntrinsicBounds(0, op.getIconRes(), 0, 0);
		tmpTxt.setText(packageTitle);

		tmpTxt = (TextView) findViewById(R.id.ip_txtAmount);
		// This parse lies outside processResponse's try block, so a non-numeric amount throws from
		// here.
		tmpTxt.setText(FormatUtils.formatThousands(Long.parseLong(this.response.getFourth().getValue())));

		int sourceType = Integer.parseInt(this.response.getSecond().getValue());
		tmpTxt = (TextView) findViewById(R.id.ip_txtSource);
		source = FormatUtils.formatByStyle(source, sourceType);
		tmpTxt.setText(source);

		tmpTxt = (TextView) findViewById(R.id.ip_txtPhoneNo);
		tmpTxt.setText(phone);

		tmpTxt = (TextView) findViewById(R.id.ip_txtPackageDesc);
		tmpTxt.setText(packageDesc);

		tmpTxt = (TextView) findViewById(R.id.ip_txtPackageTrackNo);
		tmpTxt.setText(trackNo);

		tmpTxt = (TextView) findViewById(R.id.ip_txtDate);
		tmpTxt.setText(FormatUtils.formatDateTime(this.response.formatDate(), false));

		View v = findViewById(R.id.btnDelete);
		v.setVisibility(View.GONE);

		// Returns -1 when response is null. The export button uses the id, and it is also used to
		// reload the saved row for sharing and note edits.
		final int purchaseId = saveAndGetId();

		v = findViewById(R.id.btnSaveInOtherApps);
		v.setOnClickListener(PackagesStep1PositionClick.create(this, purchaseId));

		final InternetPackageRow ipDetail = (InternetPackageRow) BudgetRepository.getInstance().loadById((long) purchaseId, 13);

		v = findViewById(R.id.btnSend);
		v.setOnClickListener(PackagesStep1ItemClick.create(this, ipDetail));

		final EditText editNote = (EditText) findViewById(R.id.edtNote);
		editNote.setOnFocusChangeListener(PackagesStep1FocusListener.create(this, editNote));
		editNote.addTextChangedListener(new NoteTextWatcher(this, ipDetail));
		// Clearing and then requesting focus fires the focus listener, so updateNoteHint sets the
		// hint for a focused field.
		editNote.clearFocus();
		editNote.requestFocus();

		// The pending request is cleared only after the receipt is built and saved.
		OutboxManager.getInstance().deleteReminderAt(notificationId);
		MessageManager.getInstance().removeMessage(notificationId);
		notificationId = 0l;

		sendPurchaseToAnalyticsECommerce("purchaseInternetPackagesS1", op.getName(), response.getFourth().getValue(), packageTitle, "" + response.getTimeCode());
	}

	void exportTransaction(int id, View v) {
		// Uses an implicit intent. If no activity handles it, startActivity throws; the catch logs
		// an analytics event and opens MoreAct with fromClass 14 and request code 7777.
		Intent i = new Intent("exportSingleTransaction");
		i.putExtra("caller", "tmb");
		i.putExtra("id", id);
		i.putExtra("action", 13);

		try {
			startActivity(i);
		} catch (Exception e) {
			sendToAnalyticsEvent("ExportButton", "catch", this.getClass().getSimpleName(), 0L);

			i = new Intent(PurchaseInternetPackagesStep1Act.this, MoreAct.class);
			i.putExtra("fromClass", 14);
			startActivityForResult(i, 7777);
		}
	}

	void shareReceipt(InternetPackageRow detail, View v) {
		ShareSheet.getInstance(PurchaseInternetPackagesStep1Act.this).share(getString(R.string.receipt_internet_package), detail.getShareText());
	}

	final void updateNoteHint(EditText edtNote, View v, boolean hasFocus) {
		// The label hint is shown while the field is focused or not empty; otherwise the
		// placeholder title is shown.
		if (hasFocus || edtNote.getText().length() > 0)
			((PersianTextInputLayout) findViewById(R.id.inputEdtNote)).setHint(getString(R.string.note));
		else
			((PersianTextInputLayout) findViewById(R.id.inputEdtNote)).setHint(getString(R.string.note_holder_title));
	}

	private int saveAndGetId() {
		int id = -1;

		if (response != null) {
			InternetPackageRow detail = new InternetPackageRow();
			// The source is set only for type "1" (stored as received) or type "2" (card, possibly
			// shortened); any other type leaves it unset.
			if (response.getSecond().getValue().equalsIgnoreCase("1"))
				detail.setSource(response.getFirst().getValue());
			else if (response.getSecond().getValue().equalsIgnoreCase("2")) {
				String card = response.getFirst().getValue();

				if (SourceManager.getInstance().getSourceByName(card) == null && card.length() == 19 && card.startsWith("627353"))
					card = card.substring(0, 16);

				detail.setSource(card);
			}

			detail.setAmount(response.getFourth().getValue());
			detail.setDate(response.formatDate());
			detail.setState(0);
			detail.setOperator(response.getThird().getValue());
			detail.setTitle(packageTitle);
			detail.setPhoneNumber(response.getSixth().getValue());
			detail.setDescription(packageDesc);
			detail.setTrackingNumber(response.getEighth().getValue());

			// The id returned by insert is narrowed from long to int.
			id = (int) BudgetRepository.getInstance().insert(detail);
		}

		return id;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// After any terminal path notificationId is 0, so the listener is removed only while a
		// request is still pending.
		if (notificationId > 0)
			MessageManager.getInstance().removeListener(notificationId, this);
	}

	@Override
	protected boolean showAds() {
		return false;
	}

}
