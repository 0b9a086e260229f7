/*
 * First step of adding an account: the user either uses the current SIM or types another number,
 * and the number request is sent to the server. setupViews builds the form and confirmSimNumber
 * asks for confirmation; submitSimNumber then sends either a fixed value over SMS and waits here,
 * or the typed number and hands its notification id to AddAccount_InsertActivationCode. Replies
 * come through Notify_MessageReceive into handleResponse, then handleSuccess or handleFailure.
 * Send statuses come through Notify_StatusChanged. onCommunicationChannel shows or hides the SIM
 * choice according to the active channel. notificationId is the shared key; terminal paths clear
 * its outbox and message entries.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.CommunicationChannelCallback;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.manager.BalanceManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.BusinessErrorDialog;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.MessageDialog;
import com.lannedor.budget.utilacts.ContinueMessageDialog;
import com.lannedor.budget.utilacts.ToastMessage;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.net.model.ItemBlock;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.net.model.RecordListBlock;
import com.lannedor.c.a.message.ProtocolMessage;

public class AddAccount_InsertSimcardNumber extends BudgetBaseActivity implements CommunicationChannelCallback {

	EditText simNumberField;
	TextView simNumberHint;
    String simPrefix = "09";
	private ErrorToast simNumberTooltip = null;
	RadioButton currentSimRadio;
	RadioButton otherSimRadio;
	/**
	 * True sends the fixed value over SMS and stays on this screen. False sends the typed number
	 * and moves on to the activation-code screen.
	 */
	boolean useDefaultSim = true;
	private ToastMessage waitMessageDialog;
	private WaitDialog progressDialog = null;
	long notificationId = 0;
	/**
	 * Read from the intent extra that AddAccount_InsertActivationCode.goBackWithOtherSim sets. It
	 * preselects the other-SIM radio button.
	 */
	private boolean checkedOtherSim;
	/**
	 * Intent extra key. This screen and the activation-code screen's DetailListBlock path pass
	 * false to ManageAccounts. The activation-code screen's RecordListBlock path passes true, and
	 * that screen also tests for the key's presence.
	 */
	public static String simContactKey = "simContact";
	ContinueMessageDialog noSimDialog;

	@Override
	protected boolean showAds() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, new Boolean[] { true, true, true },
				getString(R.string.title_inserSimcard));
		openedClassId = 20;

		// The reply and send-error branches never call setupViews, so only their result screens or
		// dialogs are shown.
		if (getIntent().hasExtra("ResponseCommand")) {

			notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
			ProtocolMessage responseCommand = (ProtocolMessage) getIntent().getSerializableExtra("ResponseCommand");
			handleResponse(notificationId, responseCommand);
		} else if (getIntent().hasExtra("ResponseSendError")) {
			notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
			handleStatusError(-1);
		}else{
			if (getIntent().hasExtra("noSimReady") && getIntent().getBooleanExtra("noSimReady", false))
				showNoSimReady();
			if (getIntent().hasExtra("checkedOtherSim")) {
				checkedOtherSim = getIntent().getBooleanExtra("checkedOtherSim", false);
			}
			setupViews();
		}
	}

	private void setupViews() {
		setContentView(R.layout.add_account_insert_simcard_no);
		registerListener(this);

		simNumberField = (EditText) findViewById(R.id.edtSimCardNo);
		simNumberHint = (TextView) findViewById(R.id.edtSimCardNoHint);
		findViewById(R.id.btnOK).setOnClickListener(new AddAccountSubmitListener(this));

		currentSimRadio = (RadioButton) findViewById(R.id.rdCurrentSimcard);
		otherSimRadio = (RadioButton) findViewById(R.id.rdOtherSimcard);

		// The current SIM is checked first and then overridden when the intent asked for the other
		// SIM.
		currentSimRadio.setChecked(true); // default is current sim
		if (checkedOtherSim) {
			otherSimRadio.setChecked(true);
		}

		currentSimRadio.setOnCheckedChangeListener(new SimcardNumberCheckedListener(this));
		otherSimRadio.setOnCheckedChangeListener(new SimcardToggleListener(this));
		simNumberField.addTextChangedListener(new AccountNumberTextWatcher(this));
		simNumberField.setText(getString(R.string.mobile_num_prefix));
		// When SMS is not the final channel, the SIM choice is hidden and only a typed number can
		// be sent.
		if (!isSMSFinal()) {
			currentSimRadio.setVisibility(View.GONE);
			otherSimRadio.setVisibility(View.GONE);
			findViewById(R.id.edtSimCardNo).setVisibility(View.VISIBLE);
			simNumberHint.setVisibility(View.VISIBLE);
			simNumberField.setEnabled(true);
			simNumberField.setFocusable(true);
			useDefaultSim = false;
		}
		simNumberField.requestFocus();
	}

	protected void confirmSimNumber() {
		final Resources r = getResources();
		// The number entered is placed between the two resource strings, each separated by a blank
		// line. The dialog callback decides whether to submit.
		String msg = r.getString(R.string.are_you_confirm_simcard) + "\n" + "\n"
				+ simNumberField.getText().toString() + "\n" + "\n"
				+ r.getString(R.string.will_send_activation_code_to_that_number);
		confirmDialog = new MessageDialog(this, msg, 2,
				new AddAccountSimcardCallback(this));
		confirmDialog.show();
	}

	protected void submitSimNumber() {
		String sSequence = SequenceManager.getInstance().getNextTransactionSequenceString();
		ItemBlock request = MessageFactory.getInstance().newMessageRecord(sSequence);
		request.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));

		// Both paths cache the number under the new sequence string, which handleStatusError,
		// handleFailure and handleSuccess later use to find or delete it.
		if (useDefaultSim) {
			// add reminder to track the activation request
			CacheManager.getInstance().addReminder("simcardNumber", sSequence, "55555");

			request.getItem().setValue("55555");
			// Only this path attaches a listener here. On the other path the notification id is
			// passed to the next screen, which attaches its own listener.
			notificationId = MessageSender.getInstance().sendMessage(request,
					20, CommunicationMode.CM_SMS);
			MessageManager.getInstance().attachListener(notificationId, this);
		} else {
			// add reminder to track the activation request
			CacheManager.getInstance().addReminder("simcardNumber", sSequence,
					simNumberField.getText().toString());

			request.getItem().setValue(simNumberField.getText().toString());
			notificationId = MessageSender.getInstance().sendMessage(request, 19);
		}

		if (!useDefaultSim) {
			Intent intent = new Intent(this, AddAccount_InsertActivationCode.class);
			intent.putExtra("NotificationID", notificationId);
			startActivity(intent);
			finish();
		} else {
			showWaitMessage(getString(R.string.sending_request), Toast.LENGTH_LONG);
		}
	}

	@Override
	public boolean Notify_MessageReceive(long messageID, ProtocolMessage responseCommands) {
		Log.i("mbank", "notificationID:" + notificationId + ", id:" + messageID);
		// The isFinishing check keeps a screen that has already handed off or closed from handling
		// the reply.
		if (notificationId == messageID && !isFinishing()) {
			handleResponse(messageID, responseCommands);
			return true;
		} else {
			super.Notify_MessageReceive(messageID, responseCommands);
			return false;
		}
	}

	private void handleResponse(long messageID, ProtocolMessage rspCommand) {
		RecordListBlock response;
		try {
			// A missing first command, one that is not a RecordListBlock, or a failure in
			// checkUpdate all lead to the error screen for code 2006, with tracking cleared.
			response = (RecordListBlock) rspCommand.getCommands().get(0);
			super.checkUpdate(response);
		} catch (Exception ex) 	{
			OutboxManager.getInstance().deleteReminderAt(notificationId);
			MessageManager.getInstance().removeMessage(notificationId);
			notificationId = 0;
			setContentView(R.layout.error_process);
			final String mssgErrorr = MessageCodes.getInstance().getDescription(2006);
			((TextView) findViewById(R.id.errorProcess_txtError)).setText(mssgErrorr);
			return;
		}

		// Only business errors and success are acted on. Any other action mapped from getLengthA
		// is ignored.
		ActionResult result = MessageCodes.getInstance().getAction(response.getLengthA());
		if (result == ActionResult.ACTION_ERROR_BUSINESS) {
			handleFailure(response);
		} else if (result == ActionResult.ACTION_SUCCESS) {
			handleSuccess(response);
		}
	}

	/**
	 * The cached number is keyed by the response's getLengthB value. The dialog shows the
	 * description of the getLengthA code.
	 */
	private void handleFailure(RecordListBlock response) {
		CacheManager.getInstance().deleteReminder("simcardNumber",
				"" + response.getLengthB());
		OutboxManager.getInstance().deleteReminderAt(notificationId);
		MessageManager.getInstance().removeMessage(notificationId);
		notificationId = 0;
		BusinessErrorDialog errorDialog = new BusinessErrorDialog(this,
				MessageCodes.getInstance().getDescription(response.getLengthA()));
		errorDialog.show();
	}

	private void handleSuccess(RecordListBlock response) {
		CacheManager.getInstance().deleteReminder("simcardNumber",
				"" + response.getLengthB());

		Intent intent = new Intent(this, ManageAccounts.class);
		intent.putExtra("activationCodeResponseCommand", response);
		intent.putExtra(AddAccount_InsertSimcardNumber.simContactKey, false);
		startActivity(intent);
		finish();
		BalanceManager.getInstance().getBalanceById(0);
	}

	private void handleStatusError(int statusCode) {
		if (progressDialog != null)
			progressDialog.dismiss();

		// As in the activation-code screen, the reminder's start time must match the sequence key
		// used in submitSimNumber for the cached number to be found.
		ScheduleWindow reminder = OutboxManager.getInstance().findReminder(notificationId);
		OutboxManager.getInstance().deleteReminderAt(notificationId);
		MessageManager.getInstance().removeMessage(notificationId);
		notificationId = 0;

		String simCardNum = CacheManager.getInstance().findReminder("simcardNumber",
				"" + reminder.getStartTime());
		CacheManager.getInstance().deleteReminder("simcardNumber",
				"" + reminder.getStartTime());
		
		// Status 6 under preferred GPRS resends the number over SMS with a fresh sequence and a
		// new listener. Every other status opens the communication error dialog with a retry
		// callback that holds the reminder and number.
		if (statusCode == 6
				&& AppPreferences.getInstance().getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS) {
			// resend the simcard number request over SMS
			ProtocolMessage m = new ProtocolMessage(reminder.getTitle(), true);
			if (m.getCommands().elementAt(0) instanceof ItemBlock) {
				String sSequence = SequenceManager.getInstance().getNextTransactionSequenceString();
				ItemBlock request = MessageFactory.getInstance().newMessageRecord(sSequence);
				request.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));
				request.getItem().setValue(simCardNum);
				CacheManager.getInstance().addReminder("simcardNumber", sSequence,
						simCardNum);
				notificationId = MessageSender.getInstance().sendMessage(request,
						19, CommunicationMode.CM_SMS);
				MessageManager.getInstance().attachListener(notificationId, this);
			}
		} else {
			commErrorDlg = new CommunicationErrorDialog(this, isSMSFinal(), new SimcardNumberCommCallback(
					this, reminder, simCardNum), null);
			commErrorDlg.show(true);
		}
	}

	@Override
	public void Notify_StatusChanged(long notificationID, int status, int statusCode) {
		// Only statuses for this screen's own positive id are handled here.
		if ((notificationId == notificationID && notificationId > 0)) {

			switch (statusCode) {
			case 2:
			case 6:
				// The failure toast is shown even when an error dialog is already open, but no
				// second dialog is created.
				showWaitMessage(getString(R.string.request_send_failed), Toast.LENGTH_LONG);
				if (commErrorDlg != null && commErrorDlg.isShowing())
					return;
				handleStatusError(statusCode);
				return;

			case 5:
				// Status 5 shows a layout dialog whose return button is wired to a callback
				// holding that dialog. Any pending wait toast is cancelled first.
				final LayoutDialog layoutDialog = new LayoutDialog(this,
						R.layout.error_temporary_down_dlg, null);
				layoutDialog.findView(R.id.btnReturn).setOnClickListener(
						new CommunicationErrorCallback(this, layoutDialog));
				hideWaitMessage();
				layoutDialog.show();
				break;

			case 1:
				showSuccessScreen();
				break;
			}

		}
		// Failures for other ids go to the base class. Failures for this screen's id have already
		// returned above. Other statuses for other ids are dropped.
		if ((statusCode == 2 || statusCode == 6)
				&& notificationID != notificationId)
			super.Notify_StatusChanged(notificationID, status, statusCode);
	}

	private void hideWaitMessage() {
		if (waitMessageDialog != null) {
			waitMessageDialog.cancel();
		}
	}

	/**
	 * The second argument is the toast duration passed to showFor. A single ToastMessage is
	 * reused, and nothing is shown unless SMS is the final channel.
	 */
	private void showWaitMessage(String message, int index) {
		if (isSMSFinal()) {
			if (waitMessageDialog == null)
				waitMessageDialog = new ToastMessage("");
			waitMessageDialog.setMessage(message);
			waitMessageDialog.showFor(index);
		}
	}

	/**
	 * Replaces the form with the wait-process layout and switches it to its success panel.
	 */
	private void showSuccessScreen() {
		setContentView(R.layout.wait_process);
		findViewById(R.id.lytWait).setVisibility(View.INVISIBLE);
		findViewById(R.id.lytSuccess).setVisibility(View.VISIBLE);
	}

	@Override
	public void goBack() {
		Intent intent = new Intent(this, ManageAccounts.class);
		startActivity(intent);
		finish();
	}

	boolean validateSimNumber(String inputText) {

		// The number must be exactly 11 characters and start with "09". For example, "09123456789"
		// passes, while "0912345678" fails the length check. Either failure shows a tooltip at the
		// field.
		if (inputText.length() < 11 || inputText.length() > 11) {
			simNumberTooltip = new ErrorToast("");
			int[] pos = new int[2];
			simNumberField.getLocationOnScreen(pos);
			simNumberField.requestFocus();
			simNumberTooltip.setMessage(getString(R.string.false_simcard_number)).showAt(pos[0], pos[1], Toast.LENGTH_LONG);
			return false;
		} else if (!inputText.startsWith("09")) {
			simNumberTooltip = new ErrorToast("");
			int[] pos = new int[2];
			simNumberField.getLocationOnScreen(pos);
			simNumberField.requestFocus();
			simNumberTooltip.setMessage(getString(R.string.false_simcard_number)).showAt(pos[0], pos[1], Toast.LENGTH_LONG);
			return false;
		}
		return true;
	}

	MessageDialog confirmDialog;

	@Override
	public void onCommunicationChannel(CommunicationMode communicationMode) {
		// GPRS and preferred GPRS force the typed-number path and uncheck both radios. Any other
		// channel rechecks the current SIM, hides the field and returns to the fixed-value SMS
		// path.
		if (communicationMode == CommunicationMode.CM_GPRS || communicationMode == CommunicationMode.CM_PREFER_GPRS) {
			currentSimRadio.setVisibility(View.GONE);
			otherSimRadio.setVisibility(View.GONE);
			simNumberField.setVisibility(View.VISIBLE);
			simNumberHint.setVisibility(View.VISIBLE);
			simNumberField.setEnabled(true);
			simNumberField.setFocusable(true);
			useDefaultSim = false;
			
			simNumberField.requestFocus();
			currentSimRadio.setChecked(false);
			otherSimRadio.setChecked(false);
		} else {
			currentSimRadio.setChecked(true);
			if (currentSimRadio.isChecked()) {
				simNumberField.setVisibility(View.GONE);
				simNumberHint.setVisibility(View.GONE);
				useDefaultSim = true;
			}
			currentSimRadio.setVisibility(View.VISIBLE);
			otherSimRadio.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
    protected void onPause() {
        // Clearing the flag makes the next activation-code screen show its SIM-number wait dialog.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(AddAccount_InsertActivationCode.comeFromOutKey, false).commit();
        super.onPause();
    }
	
	private void showNoSimReady() {
		noSimDialog = new ContinueMessageDialog(this, getString(R.string.nom_sim_ready_msg), new SimcardCallback(this));
		noSimDialog.show();
	}
}
