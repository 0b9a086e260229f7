/*
 * Drives a screen that waits for the server's reply to one outgoing request, tracked by
 * notificationId, then switches to a result screen once a reply or a delivery status arrives.
 * Replies go through handleResponse, which picks the password error, business error or
 * new-password form from the action mapped to the report's code. Failed or undelivered sends go
 * through resumeWithData, which either resends over SMS or opens the communication error dialog.
 * Each screen method sets status and refills pendingData with what it needs, so the instance state
 * can redraw the same screen. Once a reply is handled, the request's reminder and message are
 * deleted and notificationId is reset to 0.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.Packet31;
import com.lannedor.net.model.SingleFieldReport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for showing the first step of the change password process.
 */
public class ChangePassStep1 extends BudgetBaseActivity {
	/**
	 * ID of the request whose updates this screen follows; 0 means none, and only values above 0
	 * get a listener attached in onCreate and removed in onDestroy.
	 */
	long notificationId;

	/**
	 * Which screen is shown: 0 waiting, 1 communication error, 2 business error, 3 password error,
	 * 4 new-password form, 5 server down, 6 success; onRestoreInstanceState switches on it.
	 */
	int status = 0;
	/**
	 * Arguments of the current screen in call order, saved as data0, data1 and so on; status 3
	 * stores the report first, then the request data.
	 */
	List<Serializable> pendingData = new ArrayList<Serializable>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(
				savedInstanceState,
				new Boolean[] { true, true, true },
				getString(R.string.CLASSLABEL_CHANGE_PASS_STEP1));

		openedClassId = 11;

		// Three entry paths: a reply already delivered in the intent, a send error reported in the
		// intent, or a request still in flight that this screen listens for.
		if (getIntent().hasExtra("ResponseCommand")) {
			this.notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
			ProtocolMessage msg = (ProtocolMessage) getIntent().getSerializableExtra("ResponseCommand");

			handleResponse(this.notificationId, msg);
		}
		else if (getIntent().hasExtra("ResponseSendError")) {
			this.notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
			// No data is passed, so resumeWithData loads the request from the outbox by this ID;
			// -1 never matches the resend status 6, so the communication error dialog is shown.
			resumeWithData(null, -1);
		}
		else {
			showProgress();
			this.notificationId = getIntent().getLongExtra("NotificationID", 0);
			// An ID of 0 means there is no request to follow, leaving only the wait dialog.
			if (this.notificationId > 0)
				MessageManager.getInstance().attachListener(this.notificationId, this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (notificationId > 0)
			MessageManager.getInstance().removeListener(this.notificationId, this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		Log.i("mbank", "Saving Instance State...");

		// Example: after a password error this writes status 3, data0 the report and data1 the
		// request data.
		outState.putInt("status", status);
		for (int i = 0; i < pendingData.size(); i++)
			outState.putSerializable("data" + i, pendingData.get(i));
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		Log.i("mbank", "Loading Instance State...");

		// -1 marks a bundle without a status; status 0 has no case, so the wait screen is not
		// rebuilt from saved state.
		int storedStatus = savedInstanceState.getInt("status", -1);

		if (storedStatus != -1) {
			this.status = storedStatus;
			switch (status) {
				case 1:
					// The saved data is passed back in, so the outbox is read only if it is null;
					// -1 again selects the communication error dialog.
					resumeWithData((ScheduleWindow) savedInstanceState.getSerializable("data0"), -1);
					break;
				case 2:
					showBusinessError((SingleFieldReport) savedInstanceState.getSerializable("data0"));
					break;
				case 3:
					showPasswordError((SingleFieldReport) savedInstanceState.getSerializable("data0"), (ScheduleWindow) savedInstanceState.getSerializable("data1"));
					break;
				case 4:
					showChangePassForm((SingleFieldReport) savedInstanceState.getSerializable("data0"));
					break;
				case 5:
					showServerDownDialog();
					break;
				case 6:
					bindReturnButton();
					break;
			}
		}
	}

	/**
	 * Full-screen wait dialog whose back action is handled by ChangePassBackCallback.
	 */
	final void showProgress() {
		WaitDialog.getInstance(this).setFullScreen(true).setListener(new ChangePassBackCallback(this)).show();
	}

	/**
	 * Show the success state and bind the return button, if the SMS step is final.
	 */
	private void bindReturnButton() {
		// When isSMSFinal() returns false nothing changes, including status.
		if (isSMSFinal()) {
			status = 6;
			pendingData.clear();
			WaitDialog.getInstance(this).showSuccess();

			// The button may not exist in the current layout, hence the null check.
			View btnReturn = findViewById(R.id.btnReturn);
			if (btnReturn != null)
				btnReturn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						goBack();
					}
				});
		}
	}

	@Override
	public void goBack() {
		// Back always leads to ManageAccounts and closes this screen instead of returning to the
		// previous activity.
		Intent i = new Intent(ChangePassStep1.this, ManageAccounts.class);
		startActivity(i);
		finish();
	}

	@Override
	public boolean Notify_MessageReceive(long notificationID, ProtocolMessage msgNotify) {
		boolean result = true;
		// Only replies for this screen's ID are handled here and reported as consumed; others go
		// to the base class.
		if (this.notificationId == notificationID)
			handleResponse(this.notificationId, msgNotify);
		else
			result = super.Notify_MessageReceive(notificationID, msgNotify);
		return result;
	}

	@Override
	public void Notify_StatusChanged(long notificationID, int mesageStatusOld, int messageStatusNew) {

		// Once the ID has been reset to 0, late statuses are ignored.
		if (notificationId == notificationID && notificationId > 0) {
			// Status 2 or 6 goes to resumeWithData, where 6 with GPRS preferred resends over SMS;
			// while the communication error dialog is showing, these statuses are left to it.
			if (messageStatusNew == 2 || messageStatusNew == 6) {
				// handled here only if the communication error dialog is not shown
				if (commErrorDlg == null || !commErrorDlg.isShowing()) {
					resumeWithData(null, messageStatusNew);
					return;
				}
			}
			else if (messageStatusNew == 5) {
				showServerDownDialog();
			}
			else if (messageStatusNew == 1) {
				bindReturnButton();
				messageStatusNew = 6;
			}
		}

		// Statuses for this screen's own ID never reach the base class, even those not handled
		// above.
		if (notificationID != notificationId) { // We want other messages to be processed by the super class
			super.Notify_StatusChanged(notificationID, mesageStatusOld, messageStatusNew);
		}
	}

	/**
	 * Show the server is temporarily down dialog.
	 */
	private void showServerDownDialog() {
		// Status 5 keeps no data, since the dialog needs none to be rebuilt.
		status = 5;
		pendingData.clear();

		LayoutDialog dlgTempServerDown = new LayoutDialog(this, R.layout.error_temporary_down_dlg, new ChangePassDialogCallback(this));

		dlgTempServerDown.findView(R.id.btnReturn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		dlgTempServerDown.show();
	}

	/**
	 * Handle the password change response.
	 * 
	 * @param notID
	 *            Message notification ID
	 * @param msg
	 *            Response message
	 */
	private void handleResponse(long notID, ProtocolMessage msg) {
		SingleFieldReport field = null;
		try {
			// Any failure here, such as an empty command list, a first command of another type or
			// an error from checkUpdate, drops the request and shows the description of code 2006.
			field = (SingleFieldReport) msg.getCommands().get(0);
			super.checkUpdate(field);
		}
		catch (Exception e) {
			OutboxManager.getInstance().deleteReminderAt(notificationId);
			MessageManager.getInstance().removeMessage(notificationId);
			notificationId = 0;
			WaitDialog.getInstance(this).dismiss();
			setContentView(R.layout.error_process);
			((TextView) findViewById(R.id.errorProcess_txtError)).setText(MessageCodes.getInstance().getDescription(2006));
			return;
		}

		// The action comes from the report's code via MessageCodes; an action outside these three
		// leaves the current screen as it is.
		if (MessageCodes.getInstance().getAction(field.getLengthA()) == ActionResult.ACTION_ERROR_PASSWORD) {
			// Clears the first cached security reminder keyed by the report's value; null is
			// passed next, so showPasswordError reads the request data by ID.
			CacheManager.getInstance().removeFirstReminder("security", field.getValue().getValue());
			showPasswordError(field, null);
		}
		else if (MessageCodes.getInstance().getAction(field.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS) {
			showBusinessError(field);
		}
		else if (MessageCodes.getInstance().getAction(field.getLengthA()) == ActionResult.ACTION_SUCCESS) {
			showChangePassForm(field);
		}
	}

	/**
	 * Resume the change password process with the given data.
	 * 
	 * @param preData
	 *            Data
	 * @param status
	 *            Message status
	 */
	private void resumeWithData(ScheduleWindow preData, int status) {
		// The status parameter shadows the field: this.status is the screen state, status is the
		// message status.
		ScheduleWindow data = preData;

		if (data == null) {
			data = OutboxManager.getInstance().getReminder(notificationId);
		}

		// Cleanup runs only when no data was passed in, as on first arrival; on restore the ID is
		// already 0.
		if (preData == null) {
			OutboxManager.getInstance().deleteReminderAt(notificationId);
			MessageManager.getInstance().removeMessage(notificationId);
			notificationId = 0;
		}

		// Status 1 is set before the branch; the SMS resend below sets it back to 0.
		this.status = 1;
		pendingData.clear();
		pendingData.add(data);
		ScheduleWindow newData = data;

		WaitDialog.getInstance(this).setFullScreen(true).setListener(new ChangePassResumeBackCallback(this)).show();

		// Example: status 6 with CM_PREFER_GPRS rebuilds the request from the data's title, gives
		// it a new transaction sequence, sends it over SMS under class 11 and follows the new ID;
		// any other case, including -1 from onCreate or restore, shows the dialog.
		if (status == 6 && AppPreferences.getInstance().getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS) {
			// resend the request over SMS
			ProtocolMessage msg = new ProtocolMessage(newData.getTitle(), true);
			Packet31 cmd = (Packet31) msg.getCommands().get(0);
			cmd.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());

			notificationId = MessageSender.getInstance().sendRequest(cmd, 11, CommunicationMode.CM_SMS);
			MessageManager.getInstance().attachListener(notificationId, this);
			this.status = 0;
			pendingData.clear();
			showProgress();
		}
		else {
			// The callback receives the request data so the dialog's actions can reuse it.
			commErrorDlg = new CommunicationErrorDialog(this, isSMSFinal(), new ChangePassCommCallback(this, newData), new ChangePassCancelListener(this));
			commErrorDlg.show(true);
		}
	}

	/**
	 * Show the form for settings the new password.
	 * 
	 * @param msgReport
	 *            Last report message
	 */
	private void showChangePassForm(SingleFieldReport msgReport) {
		status = 4;
		pendingData.clear();
		pendingData.add(msgReport);

		WaitDialog.getInstance(this).dismiss();

		setContentView(R.layout.changepass_step1);

		// The reply is done with, so its reminder and message are dropped and the ID cleared.
		OutboxManager.getInstance().deleteReminderAt(notificationId);
		MessageManager.getInstance().removeMessage(notificationId);
		notificationId = 0;
	}

	/**
	 * Show the business error screen.
	 * 
	 * @param msgReport
	 *            Last report message
	 */
	private void showBusinessError(SingleFieldReport msgReport) {
		status = 2;
		pendingData.clear();
		pendingData.add(msgReport);
		OutboxManager.getInstance().deleteReminderAt(notificationId);
		MessageManager.getInstance().removeMessage(notificationId);
		notificationId = 0;

		WaitDialog.getInstance(this).dismiss();

		setContentView(R.layout.error_process);
		((TextView) findViewById(R.id.errorProcess_txtError)).setText(MessageCodes.getInstance().getDescription(msgReport.getLengthA()));
	}

	/**
	 * Show the password error screen.
	 * 
	 * @param msgReport
	 *            Last report message
	 * @param preData
	 *            Saved request data, or null to load it by notification ID
	 */
	private void showPasswordError(SingleFieldReport msgReport, ScheduleWindow preData) {
		ScheduleWindow data = preData;
		// As in resumeWithData, a null preData means first arrival, so the request is read by ID
		// before the ID is cleared.
		if (preData == null) {
			data = OutboxManager.getInstance().getReminder(notificationId);
		}

		if (preData == null) {
			OutboxManager.getInstance().deleteReminderAt(notificationId);
			MessageManager.getInstance().removeMessage(notificationId);
			notificationId = 0;
		}

		this.status = 3;
		pendingData.clear();
		// The order, report then data, matches case 3 of onRestoreInstanceState.
		pendingData.add(msgReport);
		pendingData.add(data);

		WaitDialog.getInstance(this).dismiss();
		setContentView(R.layout.error_process);

		((TextView) findViewById(R.id.errorProcess_txtError)).setText(MessageCodes.getInstance().getDescription(msgReport.getLengthA()));
	}

	/**
	 * Override to avoid ads display.
	 */
	@Override
	protected boolean showAds() {
		return false;
	}
}
