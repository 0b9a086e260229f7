/*
 * Lists the charges already bought from ReminderManager and fetches new ones from the server,
 * merging any unknown charge codes into that store. sendCharge sends a StatusReport, keeps the
 * returned id in pendingRequestId and registers this activity as its listener. Status and message
 * callbacks then reach handleResponse, which picks the success, password-error or business-error
 * handler from the response code. Each of those handlers deletes the outbox entry and the message
 * and resets pendingRequestId. For pay type "1" the password comes from the cache or from
 * PasswordDialog. The card is stored under the transaction sequence in the "PurchasedCharges"
 * cache so the response can find it again.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.lannedor.budget.communication.PendingMessage;
import com.lannedor.budget.manager.ReminderManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.model.TransferRecord;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.budget.utilacts.BusinessErrorDialog;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.net.model.CommandReport;
import com.lannedor.net.model.StatusReport;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.protocol.core.message.item.CommandGroup;
import com.lannedor.ui.popup.BalloonPopup;
import com.lannedor.util.ListManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class PurchasedChargesAct extends BudgetBaseActivity {

	TextView statusLabel;
	View refreshButton;
	private View refreshLabel;
	ListManager chargesAdapter;
	/**
	 * Id of the outstanding request, or 0 when there is none. The callbacks act only when it is
	 * positive and matches the notification id, and every handler that ends a request sets it back
	 * to 0.
	 */
	long pendingRequestId = 0;
	private Handler handler = new Handler();
	TransferRecord selectedCharge;

	// Extra charge views
	CheckBox confirmCheckBox;
	BalloonPopup extraListView;
	ListManager extraAdapter;

	/**
	 * True while the list screen is shown. initViews and goBack both set it, and onBackPressed
	 * then leaves for PurchaseChargeStep0Act instead of returning to the list.
	 */
	Boolean backToStep0;

	/**
	 * Posted 5000 ms after a request reaches status 1, and removed in onDestroy so it cannot run
	 * after the activity is gone.
	 */
	private Runnable pollRunnable = new ChargeHideCommRunnable(this);
	
	private View.OnClickListener
			// Clear Button Click Listener
			clearClickListener = new ChargeClearClickListener(this), helpClickListener = new ChargeHelpClickListener(
					this),
			// Refresh button click listener
			refreshClickListener = new ChargeAccountsClick(this);

	private AdapterView.OnItemClickListener itemClickListener = new ChargeItemClick(this);

	/** 
		Called when the activity is first created.

	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, new Boolean[] { true, true, true },
				getString(R.string.title_purchased_charges));
		openedClassId = 13;

		setContentView(R.layout.purchased_charges);

		initViews();

		// Runs after initViews because the response handlers write to statusLabel and
		// reloadCharges needs chargesAdapter to exist.
		handleIntentResponse();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Drops a pending delayed pollRunnable so it does not fire against a destroyed activity.
		handler.removeCallbacks(pollRunnable);

		// Detaches only when a request is still tracked, since the success and error handlers
		// already reset the id to 0.
		if (pendingRequestId > 0)
			MessageManager.getInstance().removeListener(pendingRequestId, this);

	}

	/**
	 * Lets the activity open with a result that was delivered while it was not listening.
	 * "ResponseCommand" carries the message, and "ResponseSendError" marks a failed send. In both
	 * cases pendingRequestId is restored from "ResponseNotificationID" (0 if absent) first,
	 * because the handlers delete their stored entries by that id.
	 */
	private void handleIntentResponse() {
		if (getIntent().hasExtra("ResponseCommand")) {
			pendingRequestId = getIntent().getLongExtra(
					"ResponseNotificationID", 0);
			ProtocolMessage msg = (ProtocolMessage) getIntent().getSerializableExtra(
					"ResponseCommand");
			handleResponse(pendingRequestId, msg);
		} else if (getIntent().hasExtra("ResponseSendError")) {
			pendingRequestId = getIntent().getLongExtra(
					"ResponseNotificationID", 0);
			// Passing -1 never matches 6, so this always takes the error-dialog path rather than
			// the SMS resend.
			handleCommError(-1);
		}

	}

	/**
	 * Called from onCreate and again from goBack after setContentView, so it must look up every
	 * view again and build a new adapter. It ends by refilling the list.
	 */
	private void initViews() {

		backToStep0 = true;

		refreshButton = findViewById(R.id.btnRefresh);
		refreshLabel = findViewById(R.id.txtRefresh);
		ImageView btnClear = (ImageView) findViewById(R.id.btnClear);
		ImageView btnHelp = (ImageView) findViewById(R.id.btnHelp);

		statusLabel = (TextView) findViewById(R.id.lblStatus);

		statusLabel.setVisibility(View.GONE);

		ListView chargesListView = (ListView) findViewById(R.id.lstCharges);

		// Row text sizes start from dimension resources, are adjusted by getFontSizeByType and are
		// converted from px to dp. The amount uses the table1 size, while the charge code and date
		// use the table2 size.
		int defaultTextSizePx1 = getFontSizeByType(getResources()
				.getDimensionPixelSize(R.dimen.textsize1_table1_value));
		int textSizeDp1 = (int) UiUtils.pxToDp(defaultTextSizePx1);
		int defaultTextSizePx2 = getFontSizeByType(getResources()
				.getDimensionPixelSize(R.dimen.textsize1_table2_value));
		int textSizeDp2 = (int) UiUtils.pxToDp(defaultTextSizePx2);
		// The order of these view ids must match the order of the values that reloadCharges puts
		// in each row array.
		chargesAdapter = new ListManager(
				chargesListView,
				R.layout.purchased_charges_row_light,
				new int[] { R.id.txtChargeCode, R.id.txtAmount, R.id.txtDate,
						R.id.imgOperator, R.id.tick });
		chargesAdapter.setTextSize(R.id.txtChargeCode, textSizeDp2);
		chargesAdapter.setTextSize(R.id.txtAmount, textSizeDp1);
		chargesAdapter.setTextSize(R.id.txtDate, textSizeDp2);

		chargesListView.setOnItemClickListener(itemClickListener);

		// Register the clearClickListener to the clear button
		btnClear.setOnClickListener(clearClickListener);

		// Register the helpClickListner to the help button
		btnHelp.setOnClickListener(helpClickListener);

		refreshButton.setOnClickListener(refreshClickListener);
		refreshLabel.setOnClickListener(refreshClickListener);

		findViewById(R.id.recommExtraIbtn).setOnClickListener(
				new ChargeShakeClickListener(this));

		reloadCharges();

	}

	void updateChargeStatus(TransferRecord item, Boolean selectedStatus) {
		if (selectedStatus) {
			ReminderManager.getInstance().updateReminder(
					item.getDescription(), 1);
		} else {
			ReminderManager.getInstance().updateReminder(
					item.getDescription(), 0);
		}

	}

	/**
	 * A null item, or a charge string that is empty after trimming, does nothing: no analytics
	 * event and no call.
	 */
	void doCharge(TransferRecord item, boolean ignoreCustom) {
		if (item != null) {
			String ch = Operator.get(item.getTitle())
					.getChargeUssd(item.getDescription(), ignoreCustom);

			if (ch.trim().length() > 0) {

				sendToAnalyticsEvent("Charge", "doCharge",
						"" + item.getPriority(), 1);

				// Uri.encode escapes characters such as '#' so they stay part of the dialled
				// number instead of starting a URI fragment.
				String phNumber = "tel:" + Uri.encode(ch);
				Log.i("mbank", "Calling " + phNumber);
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse(phNumber));
				startActivity(intent);
			}
		}

	}

	void reloadCharges() {
		chargesAdapter.clear();

		List<TransferRecord> charges = ReminderManager.getInstance()
				.getReminders();

		// Walks getReminders from last to first, so the list shows the stored order reversed.
		for (int i = charges.size() - 1; i >= 0; i--) {
			// The first column shows the reference when status is 1 and the description otherwise.
			// The last column shows the green tick only when code is 1, and 0 leaves the image
			// empty. The record itself is attached to each row as its item.
			chargesAdapter.add(
					new Object[] {
							(charges.get(i).getStatus() != 1 ? charges.get(i)
									.getDescription() : charges.get(i)
									.getReference()),
							FormatUtils.formatThousands(charges.get(i)
									.getPriority()),
							FormatUtils.formatRelativeDateTime(charges.get(i)
									.getNote(), false, this),
							Operator.get(charges.get(i).getTitle()).getIconResId(),
							(charges.get(i).getCode() == 1 ? R.drawable.checked_green : 0) },
					charges.get(i));
		}

	}

	public void setRefreshing(boolean b) {

		if (b) {

			// Turns the refresh icon a full 360 degrees around its centre every 2000 ms, repeating
			// until setRefreshing(false) clears it.
			RotateAnimation anim = new RotateAnimation(0, 360,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(2000);
			anim.setRepeatCount(RotateAnimation.INFINITE);
			anim.setRepeatMode(RotateAnimation.RESTART);
			anim.setInterpolator(new LinearInterpolator());
			refreshButton.startAnimation(anim);
		} else
			refreshButton.clearAnimation();
	}

	/**
	 * Each call flips the visibility. The click listener carrying the given intent is attached
	 * only when the button is being shown.
	 */
	void toggleOthersButton(Intent i) {
		View btnOthers = findViewById(R.id.pCharge_btnDoChargeOthers);

		if (btnOthers.getVisibility() == View.GONE) {
			btnOthers.setVisibility(View.VISIBLE);
			btnOthers.setOnClickListener(new UseInOtherAppsClick(this, i));
		} else
			btnOthers.setVisibility(View.GONE);

	}

	/**
	 * Returns true when at least one activity matches the intent under MATCH_DEFAULT_ONLY.
	 */
	boolean canHandleIntent(Intent i) {
		List<ResolveInfo> lri = getPackageManager().queryIntentActivities(i,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (lri != null && lri.size() > 0)
			return true;

		return false;
	}

	@Override
	public void onMainMenuSelected(int Result) {

		// Uses the same result code 2 that onActivityResult passes on, after finishing, when
		// request 1001 returns it.
		setResult(2);
	}

	@Override
	public void goBack() {

		setContentView(R.layout.purchased_charges);

		initViews();

		backToStep0 = true;

	}

	@Override
	public void onBackPressed() {

		// Checked in this order: an open end drawer is closed first, then the list screen leaves
		// for step 0. Otherwise the checkbox state is saved for selectedCharge before returning to
		// the list.
		if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
			mDrawerLayout.closeDrawer(Gravity.END);
		} else if (backToStep0) {
			startActivity(new Intent(this, PurchaseChargeStep0Act.class));
			finish();
		} else if (confirmCheckBox != null) {
			if (confirmCheckBox.isChecked()) {
				updateChargeStatus(selectedCharge, true);
			} else {
				updateChargeStatus(selectedCharge, false);
			}
			goBack();
		} else {
			goBack();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		openedClassId = 13;
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1001
				&& resultCode == 2) {
			setResult(2);
			finish();

		} else if (requestCode == 7780
				&& resultCode == RESULT_OK) {
			goBack();
		}
	}

	/**
	 * The cached password is used only when this is not a forced retry, password saving is on and
	 * a "security" entry is active for the card. Otherwise pay type "1" opens PasswordDialog, and
	 * every other pay type is sent with an empty password. handlePasswordError passes
	 * forceRetry=true so a rejected cached password is not sent again.
	 */
	void confirmAndCharge(final String cardNumber,
			final String paytype, boolean forceRetry) {

		if (!forceRetry && AppPreferences.getInstance().isAccCardPassSave()
				&& CacheManager.getInstance().isReminderActive("security",
						cardNumber)) {
			sendCharge(
					cardNumber,
					paytype,
					CacheManager.getInstance().getReminderValue("security",
							cardNumber));
		} else {
			if (paytype.equalsIgnoreCase("1")) {
				new PasswordDialog(this, cardNumber,
						new ChargePasswordCallback(this, paytype), forceRetry,
						Integer.valueOf(paytype)).show();
			} else
				sendCharge(cardNumber, paytype, "");
		}
	}

	void sendCharge(String cardNumber, String payType, String password) {
		StatusReport statusReport = new StatusReport();

		statusReport.getPrimaryBlock().setValue(
				DeviceIdGenerator.getInstance().getDeviceId(this));

		long tSeq = SequenceManager.getInstance().nextTransactionSequence();
		statusReport.setTimeCode(tSeq);
		// Example: a 16-digit number starting with 627353 gets "000" appended and is sent as 19
		// digits. Any other prefix or length is sent unchanged, and the cache key keeps the
		// unpadded number.
		String fullCardNumber = cardNumber.startsWith("627353") && cardNumber.length() == 16
				? cardNumber + "000" : cardNumber;
		statusReport.getFirst().setValue(fullCardNumber);
		statusReport.getSecond().setValue(payType);

		// The password is set only for pay type "1". With saving enabled, the transaction sequence
		// is mapped to the card so handleSuccess can find the card from the response's sequence.
		if (payType.equalsIgnoreCase("1")) {
			statusReport.getSixth().setValue(password);
			if (AppPreferences.getInstance().isAccCardPassSave()) {
				CacheManager.getInstance().addReminder(
						"PurchasedCharges", "" + tSeq, cardNumber);
			}

		}

		// The 13 passed here is the value Notify_MessageReceive checks on the stored message to
		// decide whether the response belongs to this screen.
		pendingRequestId = MessageSender.getInstance().sendRequest(
				statusReport, 13);

		MessageManager.getInstance().attachListener(pendingRequestId, this);

		statusLabel.setText(getString(R.string.sending_request));
		statusLabel.setVisibility(View.VISIBLE);
		setRefreshing(true);
	}

	/**
	 * Statuses 2, 6, 5 and 4 of the tracked request hide the label and stop the spinner. Status 1
	 * also stops the spinner and then schedules pollRunnable.
	 */
	@Override
	public void Notify_StatusChanged(long notificationId, int id, int status) {

		if (pendingRequestId == notificationId && pendingRequestId > 0) {
			if (status == 2
					|| status == 6
					|| status == 5
					|| status == 4) {
				statusLabel.setVisibility(View.GONE);
				setRefreshing(false);
			} else if (status == 1) {
				statusLabel.setText(getString(R.string.request_sent));

				setRefreshing(false);
				handler.postDelayed(pollRunnable, 5000);
			}

			if (status == 2
					|| status == 6) {
				// For 2 or 6, this calls handleCommError and returns only when no communication
				// dialog is already showing. The return skips the status-5 dialog and the base
				// class.
				if (commErrorDlg == null || !commErrorDlg.isShowing()) {
					handleCommError(status);
					return;
				}

			}

			if (status == 5) {

				LayoutDialog dlg = new LayoutDialog(this,
						R.layout.error_temporary_down_dlg, null);

				dlg.findView(R.id.btnReturn).setOnClickListener(
						new ActionClick(this, dlg));
				dlg.show();
			}
		}

		// Failures of requests other than the tracked one are passed to the base class. The
		// tracked request's failures never reach it.
		if (status == 6 || status == 2) {
			if (notificationId != pendingRequestId) {
				super.Notify_StatusChanged(notificationId, id, status);
			}

		}
	}

	@Override
	public boolean Notify_MessageReceive(long notificationId, ProtocolMessage message) {

		// A message with commands is handled here only if its stored pending message has status
		// 13; otherwise the base class handles it. An empty or null message for the tracked
		// request counts as a communication error.
		if (message != null && message.getCommands() != null
				&& message.getCommands().size() > 0) {
			boolean handled = false;
			PendingMessage msg = MessageManager.getInstance().fetchMessage(
					(int) notificationId, false);
			if (msg != null && msg.getStatus() == 13) {
				handled = true;
				handleResponse(notificationId, message);
			}

			if (handled)
				return true;

			return super.Notify_MessageReceive(notificationId, message);
		} else if (notificationId == pendingRequestId && pendingRequestId > 0) {
			handleCommError(-1);
		}

		return true;
	}

	/**
	 * Any exception while reading the first command clears the request and replaces the screen
	 * with an error layout showing the description for code 2006. Causes include null or empty
	 * commands and a command that is not a CommandReport.
	 */
	private void handleResponse(long notificationId, ProtocolMessage message) {

		CommandReport cmnd = null;
		try {
			cmnd = (CommandReport) message.getCommands().get(0);
			checkUpdate(cmnd);

		} catch (Exception e) {
			OutboxManager.getInstance().deleteReminderAt(notificationId);
			MessageManager.getInstance().removeMessage(notificationId);
			pendingRequestId = 0;

			setContentView(R.layout.error_process);
			((TextView) findViewById(R.id.errorProcess_txtError))
					.setText(MessageCodes.getInstance().getDescription(2006));

			return;
		}

		// The action looked up from getLengthA selects the handler. Any other action matches none
		// of these branches.
		if (MessageCodes.getInstance().getAction(cmnd.getLengthA()) == ActionResult.ACTION_ERROR_PASSWORD)
			handlePasswordError(cmnd, notificationId);
		else if (MessageCodes.getInstance().getAction(cmnd.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS)
			handleBusinessError(cmnd, notificationId);
		else if (MessageCodes.getInstance().getAction(cmnd.getLengthA()) == ActionResult.ACTION_SUCCESS) {
			handleSuccess(cmnd, notificationId);
		}

	}

	private void handleCommError(int error) {
		// The outbox entry is read before it is deleted because both branches below need it.
		ScheduleWindow item = OutboxManager.getInstance().findReminder(
				pendingRequestId);

		OutboxManager.getInstance().deleteReminderAt(pendingRequestId);
		MessageManager.getInstance().removeMessage(pendingRequestId);

		pendingRequestId = 0;

		// Error 6 with GPRS preferred rebuilds the request from the stored entry's title. It gets
		// a fresh device id and transaction sequence, is resent over SMS with the same type 13,
		// and the listener is attached again for the new id.
		if (error == 6
				&& AppPreferences.getInstance().getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS) {
			ProtocolMessage smsMsg = new ProtocolMessage(item.getTitle(), true);
			StatusReport req = (StatusReport) smsMsg
					.getCommands().get(0);
			req.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(
							this));
			req.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
			pendingRequestId = MessageSender.getInstance().sendRequest(
					req, 13,
					CommunicationMode.CM_SMS);
			MessageManager.getInstance().attachListener(pendingRequestId, this);
		} else {
			commErrorDlg = new CommunicationErrorDialog(this, isSMSFinal(),
					new ChargeNetworkCallback(this, item), null);

			commErrorDlg.show(true);
		}

	}

	private void handleBusinessError(CommandReport cmnd, long notificationId) {
		OutboxManager.getInstance().deleteReminderAt(notificationId);
		MessageManager.getInstance().removeMessage(notificationId);

		pendingRequestId = 0;

		// Removes the card mapping keyed by the response time code, which is the transaction
		// sequence sendCharge stored it under.
		CacheManager.getInstance().deleteReminder("PurchasedCharges",
				"" + cmnd.getTimeCode());

		new BusinessErrorDialog(PurchasedChargesAct.this,
				MessageCodes.getInstance().getDescription(cmnd.getLengthA())).show();
	}

	/**
	 * Rebuilds the original request from the outbox entry to get the card number (first field) and
	 * pay type (second field) back. It must read the entry before deleting it, then calls
	 * confirmAndCharge with forceRetry so the password is asked for again.
	 */
	private void handlePasswordError(CommandReport cmnd, long notificationId) {

		ScheduleWindow item = OutboxManager.getInstance().findReminder(
				notificationId);
		StatusReport req2 = (StatusReport) new ProtocolMessage(item.getTitle(), true)
				.getCommands().get(0);
		req2.getPrimaryBlock().setValue(
				DeviceIdGenerator.getInstance().getDeviceId(this));

		CacheManager.getInstance().deleteReminder("PurchasedCharges",
				"" + cmnd.getTimeCode());

		OutboxManager.getInstance().deleteReminderAt(notificationId);
		MessageManager.getInstance().removeMessage(notificationId);

		pendingRequestId = 0;

		confirmAndCharge(req2.getFirst().getValue(), req2.getSecond().getValue(), true);
	}

	private void handleSuccess(CommandReport cmnd, long notificationId) {
		// A mapping exists only for pay type "1" sent with password saving on. The mapping is
		// removed, and the card's "security" entry is marked done when saving is still enabled.
		String cardNumber2 = CacheManager.getInstance().findReminder(
				"PurchasedCharges", "" + cmnd.getTimeCode());

		if (cardNumber2 != null && !cardNumber2.equals("")) {
			CacheManager.getInstance().deleteReminder("PurchasedCharges",
					"" + cmnd.getTimeCode());

			if (AppPreferences.getInstance().isAccCardPassSave()) {
				CacheManager.getInstance().markReminderDone("security",
						cardNumber2);
			}

		}

		Enumeration en = cmnd.getCommand().enumerate();
		List<CommandGroup> ltransfers = new ArrayList<CommandGroup>();
		while (en.hasMoreElements()) {
			CommandGroup tr = (CommandGroup) en.nextElement();
			ltransfers.add(tr);
		}

		// Only command groups whose charge code is not already stored become new records, so
		// receiving the same charges again adds no duplicates.
		for (int i = ltransfers.size() - 1; i >= 0; i--) {

			CommandGroup dr = ltransfers.get(i);
			ReminderManager reminders = ReminderManager.getInstance();
			TransferRecord currentTransfer = reminders.getReminder(dr.getChargeCode().getValue());
			if (currentTransfer == null) {

				String desc = "";

				Operator op = Operator.find((int) dr.getOperatorId());
				if (op != null)
					desc = op.getCode();

				// The description is the operator's code, or "" when the operator id is unknown.
				// The amount is 1000000 when the raw amount is 36 and raw × 10000 otherwise; for
				// example, 5 becomes 50000.
				TransferRecord newReminder = new TransferRecord(
						0,
						desc,
						(int) dr.getAmount() == 36 ? 1000000
								: ((int) dr.getAmount() * 10000),
						dr.getChargeCode().getValue(), dr.getTime(), 0, dr.getSerial()
								.getValue(), "", 0);

				reminders.insertReminder(newReminder);

			}
		}

		OutboxManager.getInstance().deleteReminderAt(notificationId);
		MessageManager.getInstance().removeMessage(notificationId);

		pendingRequestId = 0;

		reloadCharges();

	}

	@Override
	protected boolean showAds() {
		return false;
	}
}
