/*
 * Screen that collects an activation code after a SIM-number request has been sent, sends the code
 * with the device id, and reacts to the server's reply. It is driven by MessageManager callbacks.
 * Notify_StatusChanged handles send-status updates for the tracked notificationId, and
 * Notify_MessageReceive passes a matching reply to handleResponse, which dispatches to
 * handleSuccess or showErrorDialog. The activity can also be started with a reply or a send error
 * already in its intent extras, and onCreate then processes it at once. notificationId is the
 * shared key: the terminal paths delete the outbox reminder and message for it and reset it to 0.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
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
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.budget.utilacts.ContinueMessageDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.net.model.SummaryBlock;
import com.lannedor.net.model.DateRecord;
import com.lannedor.net.model.DetailListBlock;
import com.lannedor.net.model.ItemBlock;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.net.model.RecordListBlock;
import com.lannedor.c.a.message.ProtocolMessage;

public class AddAccount_InsertActivationCode extends BudgetBaseActivity {

	private ErrorToast tooltip = null;
	private WaitDialog progressDialog = null;
	/**
	 * Id returned by MessageSender for the request being tracked. 0 means none, and listeners are
	 * attached or removed only for positive values.
	 */
	long notificationId = 0;
	EditText activationCodeField;
	/**
	 * Set when the user submits a code and reset in handleSuccess. While it is true, status code 1
	 * changes the wait dialog's text instead of dismissing it.
	 */
	private boolean activationCodeSent = false;
	/**
	 * Set only in onCreate's NotificationID branch. While it is false, Notify_StatusChanged
	 * records the status and returns.
	 */
	private boolean waitingForNotification = false;
	/**
	 * Together with lastStatus and lastStatusCode, this keeps the most recent status so onCreate
	 * can replay it instead of opening the wait dialog.
	 */
	private boolean statusReceived = false;
	private int lastStatus;
	private int lastStatusCode;
	/**
	 * Shared-preferences key. This screen's onPause writes true and the SIM-number screen's
	 * onPause writes false. onCreate skips the SIM-number wait dialog while it is true.
	 */
	public static String comeFromOutKey = "tejcomeFromOutKey";

	ContinueMessageDialog errorDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, new Boolean[] { true, true, true },
				getString(R.string.title_insert_activationCode));
		openedClassId = 19;

		setContentView(R.layout.add_account_insert_activation_code);
		// The wait layout is painted light grey and brought to the front so it covers the code
		// form until it is hidden or animated away.
		findViewById(R.id.lytWait).setBackgroundColor(ContextCompat.getColor(this, R.color.bg_light_grey));
		findViewById(R.id.lytWait).bringToFront();
		if (getIntent().hasExtra("isCodeSentBefore")
				&& getIntent().getBooleanExtra("isCodeSentBefore", false))
			findViewById(R.id.lytWait).setVisibility(View.GONE);

		activationCodeField = (EditText) findViewById(R.id.edtActivationCode);

		String activationComment = getString(R.string.wait_senSMS_activationCode);
		TextView activationCommentView = (TextView) findViewById(R.id.txt_addAccount_insertActivationCode_comment);

		activationCommentView.setText(activationComment);

		findViewById(R.id.btnOK).setOnClickListener(this::onOkClicked);

		// There are three entry modes: a reply already received, a send error, or a notification
		// id still to be tracked. The first two are handled before any user input.
		if (getIntent().hasExtra("ResponseCommand")) {

			notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
			ProtocolMessage responseCommand = (ProtocolMessage) getIntent().getSerializableExtra("ResponseCommand");
			handleResponse(notificationId, responseCommand);
		} else if (getIntent().hasExtra("ResponseSendError")) {
			notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
			// Passing -1 never matches the status-6 resend branch, so a send error always ends in
			// the communication error dialog.
			handleStatusError(-1);
		} else if (getIntent().hasExtra("NotificationID")) {
			notificationId = getIntent().getLongExtra("NotificationID", 0);
			if (notificationId > 0) {
				MessageManager.getInstance().attachListener(notificationId, this);
			}
			waitingForNotification = true;
			if (statusReceived) {
				Notify_StatusChanged(notificationId, lastStatus, lastStatusCode);
			} else {
				// True only if this screen was paused more recently than the SIM-number screen. In
				// that case no wait dialog is opened here.
				boolean isCommingFromOut = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
						comeFromOutKey, false);
				if(!isCommingFromOut){
					String sending_SIM_num = getString(R.string.sending_simcard_num_wait);
					progressDialog = new WaitDialog(this, sending_SIM_num, new AddAccountSimNumberWaitOptions(this));
					progressDialog.show();
				}
			}
		}
	}

	void onOkClicked(View v) {
		// The emptiness check trims whitespace, but sendActivationCode sends the field text as
		// typed. Empty input instead shows a tooltip at the field's on-screen position.
		if (activationCodeField.getText().toString().trim().length() != 0) {
			sendActivationCode();
		} else {
			tooltip = new ErrorToast("");
			int[] pos = new int[2];
			activationCodeField.getLocationOnScreen(pos);
			activationCodeField.requestFocus();
			tooltip.setMessage(getString(R.string.enter_activation_code)).showAt(pos[0], pos[1], Toast.LENGTH_LONG);
		}
	}

	/**
	 * Builds a control record keyed by the next transaction sequence, with the device id as its
	 * primary value and the code as its summary. It sends the record, listens on the new
	 * notificationId and shows a wait dialog until a status or reply arrives.
	 */
	protected void sendActivationCode() {
		SummaryBlock request = MessageFactory.getInstance().newControlRecord(
				SequenceManager.getInstance().getNextTransactionSequenceString());
		request.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));
		request.getSummary().setValue(activationCodeField.getText().toString());
		notificationId = MessageSender.getInstance().sendMessage(request, 19);
		MessageManager.getInstance().attachListener(notificationId, this);
		activationCodeSent = true;
		progressDialog = new WaitDialog(this, getString(R.string.sending_activation_code),
				new AddAccountActivationCodeWaitOptions(this));
		progressDialog.show();
	}

	@Override
	public void goBack() {
		startActivity(new Intent(this, AddAccount_InsertSimcardNumber.class));
		finish();
	}

	/**
	 * The flag is read by the SIM-number screen's onCreate to preselect the other-SIM radio
	 * button.
	 */
	public void goBackWithOtherSim(boolean isChacked) {
		Intent anotherSim = new Intent(this, AddAccount_InsertSimcardNumber.class);
		anotherSim.putExtra("checkedOtherSim", isChacked);
		startActivity(anotherSim);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (notificationId > 0)
			MessageManager.getInstance().removeListener(notificationId, this);
	}

	/**
	 * An open end drawer is closed first. Only a second back press returns to the SIM-number
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
			mDrawerLayout.closeDrawer(Gravity.END);
		} else {
			startActivity(new Intent(this, AddAccount_InsertSimcardNumber.class));
			finish();
		}
	}

	@Override
	public void Notify_StatusChanged(long notificationID, int status, int statusCode) {
		super.Notify_StatusChanged(notificationID, status, statusCode);

		// The status is recorded before the filter below so that onCreate can replay a status that
		// arrived earlier.
		lastStatus = status;
		lastStatusCode = statusCode;
		statusReceived = true;

		if (!waitingForNotification || notificationID != notificationId)
			return;

		// Codes 2 and 6 are failures. The already-showing check keeps repeated failures from
		// stacking communication error dialogs.
		switch (statusCode) {
		case 2:
		case 6:
			if (progressDialog != null)
				progressDialog.dismiss();
			if (commErrorDlg == null || !commErrorDlg.isShowing())
				handleStatusError(statusCode);
			break;

		case 1:
			// The wait dialog stays open, with new text, only when the intent carries the
			// SIM-contact extra or a code has been sent. Otherwise code 1 just closes it.
			if (getIntent().hasExtra(AddAccount_InsertSimcardNumber.simContactKey) || activationCodeSent) {
				String receivingAccountInfo = getString(R.string.receiving_account_info);
				progressDialog.setMessage(receivingAccountInfo);
			} else {
				if (progressDialog != null)
					progressDialog.dismiss();
			}
			break;
		}
	}

	private void handleStatusError(int statusCode) {
		if (progressDialog != null)
			progressDialog.dismiss();

		// The reminder is read before it is deleted, because its start time is the key under which
		// submitSimNumber cached the SIM number. A lookup succeeds only when that start time
		// equals the sequence string used there.
		ScheduleWindow reminder = OutboxManager.getInstance().findReminder(notificationId);
		OutboxManager.getInstance().deleteReminderAt(notificationId);
		MessageManager.getInstance().removeMessage(notificationId);
		notificationId = 0;

		String simCardNum = CacheManager.getInstance().findReminder("simcardNumber",
				"" + reminder.getStartTime());
		CacheManager.getInstance().deleteReminder("simcardNumber",
				"" + reminder.getStartTime());

		// If status 6 arrives while GPRS is preferred, the original request is rebuilt from the
		// reminder's title. If its first command is an ItemBlock, the SIM number is resent over
		// SMS under a fresh sequence, re-cached and listened for. Every other case shows the error
		// dialog, whose callback keeps the reminder and number for a retry.
		if (statusCode == 6
				&& AppPreferences.getInstance().getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS) {
			// resend the simcard number request over SMS
			ProtocolMessage m = new ProtocolMessage(reminder.getTitle(), true);
			if (m.getCommands().elementAt(0) instanceof ItemBlock) {
				BalanceManager.getInstance().getBalanceById(1);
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
			commErrorDlg = new CommunicationErrorDialog(this, isSMSFinal(), new AddAccountInsertCodeCallback(this,
					reminder, simCardNum), null);
			commErrorDlg.show(true);
		}

		BalanceManager.getInstance().getBalanceById(0);
	}

	@Override
	public boolean Notify_MessageReceive(long messageID, ProtocolMessage responseCommands) {
		// A matching reply is consumed and returns true. Any other reply goes to the base class
		// and returns false.
		if (notificationId == messageID) {
			handleResponse(messageID, responseCommands);
			return true;
		} else {
			super.Notify_MessageReceive(messageID, responseCommands);
			return false;
		}
	}

	private void handleResponse(long messageID, ProtocolMessage rspCommand) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		DateRecord response;
		try {
			// Any exception here leaves the normal flow: a missing command, a first command that
			// is not a DateRecord, or a failure in checkUpdate. Tracking is cleared and the layout
			// is replaced by the error screen showing the description for code 2006.
			response = (DateRecord) rspCommand.getCommands().get(0);
			super.checkUpdate(response);
		} catch (Exception ex) {
			OutboxManager.getInstance().deleteReminderAt(notificationId);
			MessageManager.getInstance().removeMessage(notificationId);
			notificationId = 0;
			setContentView(R.layout.error_process);
			final String mssgErrorr = MessageCodes.getInstance().getDescription(2006);
			((TextView) findViewById(R.id.errorProcess_txtError)).setText(mssgErrorr);
			return;
		}

		// The response's getLengthA value is mapped to an action. Only business errors and success
		// are acted on; any other action leaves the screen unchanged.
		if (response instanceof RecordListBlock){
			RecordListBlock responseRec = (RecordListBlock) response;
			if(progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			ActionResult result = MessageCodes.getInstance().getAction(responseRec.getLengthA());
			if (result == ActionResult.ACTION_ERROR_BUSINESS) {
				showErrorDialog(responseRec);
			} else if (result == ActionResult.ACTION_SUCCESS) {
				handleSuccess(responseRec);
			}
		} else if (response instanceof DetailListBlock) {
			DetailListBlock responseDet = (DetailListBlock) response;
			ActionResult result = MessageCodes.getInstance().getAction(responseDet.getLengthA());
			if (result == ActionResult.ACTION_ERROR_BUSINESS) {
				showErrorDialog(responseDet);
			} else if (result == ActionResult.ACTION_SUCCESS) {
				handleSuccess(responseDet);
			}
		}

	}

	/**
	 * Clears tracking, removes the cached SIM number keyed by the response's getLengthB value, and
	 * shows the description of the getLengthA code in a dialog whose callback decides what
	 * follows.
	 */
	private void showErrorDialog(DateRecord response2) {
		OutboxManager.getInstance().deleteReminderAt(notificationId);
		MessageManager.getInstance().removeMessage(notificationId);
		notificationId = 0;

		CacheManager.getInstance().deleteReminder("simcardNumber",
				"" + response2.getLengthB());
		errorDialog = new ContinueMessageDialog(this, MessageCodes.getInstance().getDescription(response2.getLengthA()),
				new AddAccountActivationCallback(this));
		errorDialog.show();
		OutboxManager.getInstance().deleteReminderAt(notificationId);
		MessageManager.getInstance().removeMessage(notificationId);
		notificationId = 0;
		BalanceManager.getInstance().getBalanceById(1);
	}

	private void handleSuccess(DateRecord response2) {
		CacheManager.getInstance().deleteReminder("simcardNumber",
				"" + response2.getLengthB());

		// Both DetailListBlock branches open ManageAccounts with the same extras. With entries,
		// the MB-use dialog is also marked as seen. Without entries, getBalanceById(0) is skipped
		// when the code is 1003.
		if(response2 instanceof DetailListBlock) {
			DetailListBlock d = (DetailListBlock) response2;
			if (d.getDetailEntries().size() > 0) {
				Intent accountActivity = new Intent(this, ManageAccounts.class);
				accountActivity.putExtra("activationResponse", (DetailListBlock) response2);
				accountActivity.putExtra(AddAccount_InsertSimcardNumber.simContactKey, false);
				startActivity(accountActivity);
				finish();
				BalanceManager.getInstance().getBalanceById(0);
				AppPreferences.getInstance().setMBUseDialogSeen(true);
			} else {
				Intent accountActivity = new Intent(this, ManageAccounts.class);
				accountActivity.putExtra("activationResponse", (DetailListBlock) response2);
				accountActivity.putExtra(AddAccount_InsertSimcardNumber.simContactKey, false);
				startActivity(accountActivity);
				finish();
				if(response2.getLengthA() != 1003)
					BalanceManager.getInstance().getBalanceById(0);
			}

		} else if (response2 instanceof RecordListBlock) {
			RecordListBlock rl = (RecordListBlock) response2;
			// The record value selects the outcome. An empty value shows the no-account dialog. A
			// value of 1 or more, such as "2", opens ManageAccounts with the SIM-contact extra set
			// to true. "0" slides the wait layout away so a code can be entered.
			if (rl.getRecord().getValue().equalsIgnoreCase("")) {
				showNoAccountForSim();
			} else if (Integer.valueOf(rl.getRecord().getValue()) >= 1) {
				Intent intent = new Intent(this, ManageAccounts.class);
				intent.putExtra("activationCodeResponseCommand",
						(RecordListBlock) response2);
				intent.putExtra(AddAccount_InsertSimcardNumber.simContactKey, true);
				startActivity(intent);
				finish();
			} else {
				hideWaitLayout();
			}
		}

		// This runs after every branch, including those that already called finish(), because
		// finish() does not end this method.
		activationCodeSent = false;
		OutboxManager.getInstance().deleteReminderAt(notificationId);
		MessageManager.getInstance().removeMessage(notificationId);
		notificationId = 0;

	}
	
	@Override
    protected void onPause() {
        // commit() writes synchronously, so the flag is stored before the activity can be
        // re-created.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(comeFromOutKey, true).commit();
        super.onPause();
    }

	private void showNoAccountForSim() {
		BalanceManager.getInstance().getBalanceById(0);
		ContinueMessageDialog noAccountDialog = new ContinueMessageDialog(this, getString(R.string.no_acc_for_sim_num),
				new AddAccountActivationListener(this));
		noAccountDialog.show();
	}

	/**
	 * The slide-out animation runs on the wait layout; what happens when it ends is up to the
	 * attached listener.
	 */
	private void hideWaitLayout() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_bottom);
		anim.setAnimationListener(new AddAccountAnimationListener(this));
		findViewById(R.id.lytWait).startAnimation(anim);
	}

}
