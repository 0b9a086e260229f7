/*
 * Follows one bill-payment request, identified by notificationId, until a result arrives. It then
 * shows the saved receipt or an error, or, in extraAct mode, returns the outcome to the caller
 * with setResult. onCreate either handles a response or send error already carried in the intent,
 * or shows a wait dialog and attaches itself as a listener on MessageManager.
 * Notify_MessageReceive sends responses to handleResponse, which branches on the action for the
 * result code into promptPassword, handleBusinessError or handleSuccessResponse.
 * Notify_StatusChanged sends transport failures to handleCommError and service-down states to
 * showServiceDown. Most of these paths clear the outbox reminder and stored message, reset
 * notificationId to 0, and use up the "paybillSourceType" reminder written by step 1.
 */
package com.lannedor.budget.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.R;
import com.lannedor.budget.TransactionStatusActivity;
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
import com.lannedor.budget.model.RequestCodes;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.archive.row.ChannelType;
import com.lannedor.budget.archive.row.PayBillRow;
import com.lannedor.budget.archive.row.TransactionStatus;
import com.lannedor.budget.util.BillHelper;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.NotificationHelper;
import com.lannedor.budget.util.ShareSheet;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.net.model.PanelBlock;
import com.lannedor.net.model.StampBlock;
import com.lannedor.c.a.message.ProtocolMessage;

import java.util.List;

public class PayBillStep2 extends TransactionStatusActivity {

	private static PayBillStep2 instance = new PayBillStep2();

	/**
	 * 0 means no request is tracked. onDestroy and Notify_StatusChanged act only on positive ids.
	 */
	long notificationId = 0;
	/**
	 * Records which path ran: 0 waiting or resent, 1 communication error, 2 business error, 3
	 * password retry, 4 success, 5 service down.
	 */
	int flowState = 0;
	/**
	 * 1 or 2, derived from the step-1 reminder or from the contact length. It picks the password
	 * prompt text and how savePaymentRecord stores the source.
	 */
	int sourceType;
	private Boolean extraAct = false;

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle, new Boolean[]{true, true, true}, getString(R.string.title_paybill_step2));
		openedClassId = 5;
		extraAct = getIntent().getBooleanExtra("extraAct", false);

		// A response delivered with the intent is handled at once, without any listener.
		if (getIntent().hasExtra("ResponseCommand")) {
			notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
			final ProtocolMessage msg2 = (ProtocolMessage) getIntent().getSerializableExtra("ResponseCommand");
			handleResponse(notificationId, msg2);
		} else if (getIntent().hasExtra("ResponseSendError")) {
			notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
			// State -1 never equals 6, so this path never triggers the SMS resend and goes
			// straight to the error dialog.
			handleCommError(null, -1);
		} else {
			showProgress();
			notificationId = getIntent().getLongExtra("NotificationID", 0);
			// With no positive id there is nothing to listen for, and the wait dialog just stays
			// up.
			if (notificationId > 0)
				MessageManager.getInstance().attachListener(notificationId, this);
		}

		// lock the drawer closed
		if (extraAct)
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching here stops MessageManager from calling a destroyed activity.
		if (notificationId > 0)
			MessageManager.getInstance().removeListener(notificationId, this);
	}

	final void showProgress() {
		WaitDialog.getInstance(this).setFullScreen(true).setListener(new BackPressedCallback(PayBillStep2.this)).show();
	}

	/**
	 * Acts only when isSMSFinal() holds. It then switches the wait dialog to success and wires
	 * btnReturn when the layout has it.
	 */
	private void setupReturnButton() {
		if (isSMSFinal()) {
			WaitDialog.getInstance(this).showSuccess();

			final View btnReturn = findViewById(R.id.btnReturn);
			if (btnReturn != null)
				btnReturn.setOnClickListener(new GoBackClickListener(this));
		}
	}

	@Override
	public boolean Notify_MessageReceive(final long requestId, final ProtocolMessage msg2) {
		// Messages for other ids go to the base class.
		if (notificationId == requestId) {
			handleResponse(requestId, msg2);
			return true;
		} else {
			return super.Notify_MessageReceive(requestId, msg2);
		}
	}

	@Override
	public void Notify_StatusChanged(final long requestId, final int oldState, int newState) {
		if (notificationId == requestId
			&& notificationId > 0) {

			// States 2 and 6 open the communication-error path only when no such dialog is already
			// showing, which prevents stacked dialogs.
			if ((newState == 2 || newState == 6)
				&& (commErrorDlg == null || !commErrorDlg.isShowing())) {
				handleCommError(null, newState);
				return;
			} else if (newState == 5) {
				showServiceDown((StampBlock) null);
			} else if (newState == 1) {
				setupReturnButton();
				newState = 6;
			}
		}

		// Status changes for the tracked request are consumed here, and only other requests reach
		// the base class.
		if (requestId != notificationId)
			super.Notify_StatusChanged(requestId, oldState, newState);
	}

	/**
	 * When called from Notify_StatusChanged the header is null. In that case no reminder is
	 * removed and the cancel result carries no extras.
	 */
	private void showServiceDown(final StampBlock header) {
		flowState = 5;
		String contactNum = null;
		if (header != null) {
			contactNum = header.getHeader().getValue();
			// Reverses step 1's padding. For example, a 19-character label with that prefix and no
			// saved source becomes its first 16 characters, which is the key the reminder was
			// stored under.
			if (SourceManager.getInstance().getSourceByName(contactNum) == null &&
				contactNum.length() == 19 &&
				contactNum.startsWith("627353"))
				contactNum = contactNum.substring(0, 16);
			CacheManager.getInstance().deleteReminder("paybillSourceType", contactNum + "");
		}

		if (extraAct) {
			final Intent intent = new Intent();
			if (header != null) {
				intent.putExtra("src", contactNum + "");
				intent.putExtra("billId", header.getStampA());
				intent.putExtra("payId", header.getStampB());
				intent.putExtra("amount", header.getStampC());
			}

			setResult(RESULT_CANCELED, intent);
			finish();
			return;
		}

		// The dialog's callback and its return button both lead back out of the flow.
		final LayoutDialog dlg = new LayoutDialog(this, R.layout.error_temporary_down_dlg, new GoBackDialogCallback(PayBillStep2.this));
		dlg.findView(R.id.btnReturn).setOnClickListener(new ConfirmClickListener(PayBillStep2.this, dlg));
		dlg.show();
	}

	@SuppressWarnings("unchecked")
	private void handleResponse(final long requestId, ProtocolMessage msg) {
		StampBlock header;
		try {
			// The first command must be a StampBlock header. An empty list, a wrong type or a
			// failing checkUpdate all land in the catch, which clears the request and shows the
			// description for code 2006.
			header = (StampBlock) msg.getCommands().get(0);
			checkUpdate(header);
		} catch (final Exception ex) {
			OutboxManager.getInstance().deleteReminderAt(notificationId);
			MessageManager.getInstance().removeMessage(notificationId);
			notificationId = 0;
			WaitDialog.getInstance(this).dismiss();
			setContentView(R.layout.error_process);
			((TextView) findViewById(R.id.errorProcess_txtError)).setText(MessageCodes.getInstance().getDescription(2006));
			return;
		}

		// The result code in getLengthA is mapped to an action. Actions other than these three
		// leave the wait dialog as it is.
		if (MessageCodes.getInstance().getAction(header.getLengthA()) ==
			ActionResult.ACTION_ERROR_PASSWORD)
			promptPassword(header, null);
		else if (MessageCodes.getInstance().getAction(header.getLengthA()) ==
			ActionResult.ACTION_ERROR_BUSINESS)
			handleBusinessError(header);
		else if (MessageCodes.getInstance().getAction(header.getLengthA()) ==
			ActionResult.ACTION_SUCCESS)
			handleSuccessResponse(header);
	}

	/**
	 * When win is null, the outbox entry is looked up by notificationId and then deleted. A caller
	 * that passes its own window keeps the tracked request intact.
	 */
	private void handleCommError(final ScheduleWindow win, int state) {
		ScheduleWindow window = win;
		if (window == null) {
			window = OutboxManager.getInstance().findReminder(notificationId);
		}

		if (win == null) {
			OutboxManager.getInstance().deleteReminderAt(notificationId);
			MessageManager.getInstance().removeMessage(notificationId);
			notificationId = 0;
		}

		// The original request is rebuilt from the stored window title. Its label gives the
		// contact whose source-type reminder is read.
		final PanelBlock msg = (PanelBlock) new ProtocolMessage(window.getTitle(), true).getCommands().get(0);
		String contactNum = msg.getLabel().getValue();
		if (SourceManager.getInstance().getSourceByName(contactNum) == null &&
			contactNum.length() == 19 &&
			contactNum.startsWith("627353"))
			contactNum = contactNum.substring(0, 16);
		// The source type is read before the reminder is deleted, so it can be restored on resend
		// or handed to CommErrorCallback.
		final String stype = CacheManager.getInstance().findReminder("paybillSourceType", contactNum + "");
		CacheManager.getInstance().deleteReminder("paybillSourceType", contactNum + "");

		flowState = 1;
		WaitDialog.getInstance(this).setFullScreen(true).setListener(new PayBillStep2CommErrorBackCallback(PayBillStep2.this)).show();

		if (!extraAct) {
			// The request is resent over SMS automatically only when the failure state is 6 and
			// the preferred channel is GPRS. Every other case shows CommunicationErrorDialog.
			if (state == 6 &&
				AppPreferences.getInstance().getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS) {
				// resend the same request over SMS with a new sequence
				final PanelBlock cmd = (PanelBlock) new ProtocolMessage(window.getTitle(), true).getCommands().get(0);
				// The resent copy needs a new time code from the sequence, and its new
				// notification id replaces the old one for all later callbacks.
				cmd.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
				notificationId = MessageSender.getInstance().sendRequest(cmd, 5, CommunicationMode.CM_SMS);
				MessageManager.getInstance().attachListener(notificationId, this);

				// Restored so that the success or password path of the resent request can still
				// read the source type.
				CacheManager.getInstance().addReminder("paybillSourceType", contactNum + "", stype);

				flowState = 0;
				showProgress();
			} else {
				commErrorDlg = new CommunicationErrorDialog(this,
					isSMSFinal(),
					new CommErrorCallback(PayBillStep2.this, window,
						contactNum, stype),
					new CancelGoBackListener(PayBillStep2.this));
				commErrorDlg.show(true);
			}
		} else {
			setResult(RESULT_CANCELED, new Intent());
			finish();
		}
	}

	/**
	 * Switches to the archive layout, loads the row stored under payId and fills it in.
	 */
	public void loadArchivedPayment(int payId) {
		WaitDialog.getInstance(this).dismiss();
		setContentView(R.layout.archive_details_paybill);
		final PayBillRow row = (PayBillRow)BudgetRepository.getInstance().loadById(payId, 2);
		showPaymentRecord(row);
	}

	private void showPaymentRecord(final PayBillRow row) {
		// Stored in the inherited session field so that shared handlers such as the export
		// listener work on this row.
		session = row;

		showSlideInAnimation();

		findViewById(R.id.success).setVisibility(View.VISIBLE);
		findViewById(R.id.btnDelete).setVisibility(View.GONE);

		String sourceText = row.getSource();
		int titleNum = 1;
		// Sources of 16 or 19 characters use format style 2, and all others use 1, mirroring the
		// two source types.
		if (sourceText.length() == 16 || sourceText.length() == 19)
			titleNum = 2;
		((TextView) findViewById(R.id.txtSource)).setText(FormatUtils.formatByStyle(sourceText, titleNum));

		((TextView) findViewById(R.id.txtAmount)).setText(FormatUtils.formatAmount(row.getAmount()));

		((TextView) findViewById(R.id.txtBillId)).setText(row.getBillId());
		((TextView) findViewById(R.id.txtPayId)).setText(row.getPayId());
		((TextView) findViewById(R.id.txtOrganName)).setText(BillHelper.getBillName(this, row.getBillId()));
		((ImageView)findViewById(R.id.billOrganIcon)).setImageResource(BillHelper.getBillIcon(row.getBillId()));
		((TextView) findViewById(R.id.txtDocNo)).setText(row.getTrackNo());
		((TextView) findViewById(R.id.txtDate)).setText(FormatUtils.formatDateTime(row.getDate(), false));


		// Online payments show a fixed success text. Offline ones show their status through
		// updateStatus with the stored TransactionStatus.
		if (row.getPayer() == ChannelType.online) {
			findViewById(R.id.statusImgBtn).setVisibility(View.GONE);
			((TextView) findViewById(R.id.txtType)).setText(R.string.successful);
		} else {
			updateStatus(row.getPayee());
		}

		findViewById(R.id.btnSend).setOnClickListener(PayBillStep2ClickListener.create(this, row));

		// A renew flag of 1 relabels the export button and its content description.
		if (row.getRenewFlag() == 1) {
			((TextView) findViewById(R.id.btnSaveInOtherApps)).setText(getString(R.string.renewed_save));


			findViewById(R.id.btnSaveInOtherApps).setContentDescription(getString(R.string.en_renewed_save));
		}

		findViewById(R.id.btnSaveInOtherApps).setOnClickListener(exportClickListener);

		final EditText txtNote = (EditText) findViewById(R.id.edtNote);
		txtNote.setOnFocusChangeListener(new PayBillNoteFocusListener(this, txtNote));

		txtNote.addTextChangedListener(new NoteTextWatcher(this, row));

		// Clearing and then requesting focus on the note field fires its focus listener once the
		// screen is shown.
		txtNote.clearFocus();
		txtNote.requestFocus();
	}

	/**
	 * Shares the row's receipt text through ShareSheet, under the receipt title.
	 */
	void showReceipt(final PayBillRow row, final View anchor) {

		ShareSheet.getInstance(this).share(getString(R.string.receipt_pay_bill), row.getReceiptText());

	}

	private void handleSuccessResponse(final StampBlock header) {
		flowState = 4;
		String contactNum = header.getHeader().getValue();
		if (SourceManager.getInstance().getSourceByName(contactNum) == null &&
			contactNum.length() == 19 &&
			contactNum.startsWith("627353"))
			contactNum = contactNum.substring(0, 16);

		// With saved passwords enabled, the contact's "security" reminder is marked done after a
		// successful payment.
		if (AppPreferences.getInstance().isAccCardPassSave())
			CacheManager.getInstance().markReminderDone("security", contactNum + "");

		// The broadcast carries the track number and the bill id, payment id and amount stamps,
		// and it is sent whether or not extraAct is set.
		final Intent sendBillPayIntent = new Intent("ACTION_BILL_PAYMENT_SUCCESS");
		sendBillPayIntent.putExtra("txnRef", header.getTrailer().getValue());
		sendBillPayIntent.putExtra("billId", header.getStampA());
		sendBillPayIntent.putExtra("payId", header.getStampB());
		sendBillPayIntent.putExtra("amount", header.getStampC());
		sendBroadcast(sendBillPayIntent);

		showBillPayNotification(PayBillStep2.this);

		// In extraAct mode the caller gets the same intent as its OK result.
		if (extraAct) {
			setResult(RESULT_OK, sendBillPayIntent);
			finish();
		}

		final String stype = CacheManager.getInstance().findReminder("paybillSourceType", contactNum + "");
		CacheManager.getInstance().deleteReminder("paybillSourceType", contactNum + "");
		// Without a stored type, contacts of 16 or more characters count as type 2 and shorter
		// ones as type 1. For example, a 16-character contact with no reminder gives 2.
		if (stype != null && !stype.equalsIgnoreCase(""))
			sourceType = Integer.parseInt(stype);
		else if (contactNum.length() >= 16)
			sourceType = 2;
		else
			sourceType = 1;

		int billPayId;

		// The outbox entry and stored message are cleared before saving, so the request is not
		// tracked or retried again.
		OutboxManager.getInstance().deleteReminderAt(notificationId);
		MessageManager.getInstance().removeMessage(notificationId);
		notificationId = 0;

		// The result code is passed on, and savePaymentRecord marks code 2000 as offline.
		billPayId = savePaymentRecord(header.getLengthA(), header);

		loadArchivedPayment(billPayId);
	}

	/**
	 * Sends the caller a cancel result with the contact and stamps in extraAct mode. Otherwise it
	 * clears the request and shows the server's description for the result code.
	 */
	private void handleBusinessError(final StampBlock header) {
		flowState = 2;
		String contactNum = header.getHeader().getValue();
		if (SourceManager.getInstance().getSourceByName(contactNum) == null &&
			contactNum.length() == 19 &&
			contactNum.startsWith("627353"))
			contactNum = contactNum.substring(0, 16);
		CacheManager.getInstance().deleteReminder("paybillSourceType", contactNum + "");

		if (extraAct) {
			final Intent intent = new Intent();
			intent.putExtra("src", contactNum + "");
			intent.putExtra("billId", header.getStampA());
			intent.putExtra("payId", header.getStampB());
			intent.putExtra("amount", header.getStampC());
			setResult(RESULT_CANCELED, intent);

			finish();
		}

		OutboxManager.getInstance().deleteReminderAt(notificationId);
		MessageManager.getInstance().removeMessage(notificationId);
		notificationId = 0;
		WaitDialog.getInstance(this).dismiss();
		setContentView(R.layout.error_process);
		((TextView) findViewById(R.id.errorProcess_txtError)).setText(MessageCodes.getInstance().getDescription(header.getLengthA()));
	}

	/**
	 * Derives sourceType the same way as the success path and removes the first "security"
	 * reminder for the contact. It then reopens the password dialog with the stored window, so
	 * PayBillConfirmCallback can resend the request.
	 */
	private void promptPassword(final StampBlock header, final ScheduleWindow win) {
		ScheduleWindow window = win;
		if (window == null) {
			window = OutboxManager.getInstance().findReminder(notificationId);
		}

		if (win == null) {
			OutboxManager.getInstance().deleteReminderAt(notificationId);
			MessageManager.getInstance().removeMessage(notificationId);
			notificationId = 0;
		}

		flowState = 3;
		String contactNum = header.getHeader().getValue();
		if (SourceManager.getInstance().getSourceByName(contactNum) == null &&
			contactNum.length() == 19 &&
			contactNum.startsWith("627353"))
			contactNum = contactNum.substring(0, 16);

		final String stype = CacheManager.getInstance().findReminder("paybillSourceType", contactNum + "");
		if (stype != null && !stype.equalsIgnoreCase(""))
			sourceType = Integer.parseInt(stype);
		else if (contactNum.length() >= 16)
			sourceType = 2;
		else
			sourceType = 1;
		CacheManager.getInstance().deleteReminder("paybillSourceType", contactNum + "");
		WaitDialog.getInstance(this).setFullScreen(true).setListener(new BackPressedRetryCallback(PayBillStep2.this)).show();
		CacheManager.getInstance().removeFirstReminder("security", contactNum);

		final PasswordDialog dlg = new PasswordDialog(this, contactNum,
			new PayBillConfirmCallback(PayBillStep2.this, window), true, sourceType);
		if (sourceType == 2)
			((TextView) dlg.findView(R.id.getPass_txtMsg)).setText(R.string.enter_second_pass);
		dlg.showDialog(true);
	}

	/**
	 * Returns -1 when header is null, and otherwise the inserted row id. A sourceType other than 1
	 * or 2 leaves the source unset.
	 */
	private int savePaymentRecord(int recordId, final StampBlock header) {

		int billPayId = -1;

		if (header != null) {
			final PayBillRow row = new PayBillRow();
			if (sourceType == 2) {
				String contactNum = header.getHeader().getValue();
				if (SourceManager.getInstance().getSourceByName(contactNum) == null &&
					contactNum.length() == 19 &&
					contactNum.startsWith("627353"))
					contactNum = contactNum.substring(0, 16);
				row.setSource(contactNum);
			} else if (sourceType == 1)
				row.setSource(header.getHeader().getValue());

			row.setAmount(header.getStampC() + "");
			row.setDate(header.formatDate());
			row.setStatus(0);
			row.setBillId(header.getStampA() + "");
			row.setPayId(header.getStampB() + "");
			row.setPayId(header.getStampB() + "");
			row.setTrackNo(header.getTrailer().getValue());
			// 2000 marks a payment accepted offline
			if (recordId == 2000) {
				row.setPayer(ChannelType.offline);
				row.setPayee(TransactionStatus.SUCCESS);
			} else {
				row.setPayer(ChannelType.online);
				row.setPayee(TransactionStatus.SUCCESS);
			}

			// The id returned by insert is narrowed to int for loadArchivedPayment.
			billPayId = (int) BudgetRepository.getInstance().insert(row);
		}

		return billPayId;
	}

	@Override
	protected boolean canShowMainMenu() {
		// In extraAct mode the main menu and menu button are hidden, matching the drawer locked in
		// onCreate.
		return !extraAct;
	}

	@Override
	protected boolean isMenuButtonVisible() {
		return !extraAct;
	}

	@Override
	protected boolean showAds() { return false; }

	/**
	 * Posts a notification only when the package checked by UiUtils is not installed. Its intent
	 * opens a custom-scheme URI, and falls back to a web URI when no activity can handle the first
	 * one.
	 */
	public void showBillPayNotification(Context context) {
		{
			if (!UiUtils.isPackageInstalled("com.lannedor.billpay", context)) {
				sendToAnalyticsEvent("HasAction", "notification", "notifyGreenBill", 0);

				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse("cando://details?id=com.lannedor.billpay"));
				intent.putExtra("caller", "com.lannedor.budget");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (!isIntentResolvable(context, intent)) {
					intent.setData(Uri.parse("http://cando.asr24.com/app.jsp?package=com.lannedor.billpay"));
				}
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

				Notification notification = NotificationHelper.buildNotification(context, context.getString(R.string.bill_pay),
					context.getString(R.string.bill_pay_desc), com.lannedor.budget.R.drawable.ic_launcher, true, pendingIntent);

				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

				// The notification id comes from RequestCodes.getFirstRequestCode(), so a later
				// post with the same id replaces this one.
				notificationManager.notify(RequestCodes.getFirstRequestCode(), notification);
			}
		}
	}

	/**
	 * True when PackageManager finds at least one activity matching the intent under
	 * MATCH_DEFAULT_ONLY.
	 */
	boolean isIntentResolvable(Context currentContext, Intent intent) {
		PackageManager packageManager = currentContext.getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		boolean isIntentResolvable = activities != null && activities.size() > 0;
		return isIntentResolvable;
	}

}
