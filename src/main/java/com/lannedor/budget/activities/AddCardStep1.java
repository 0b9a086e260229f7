package com.lannedor.budget.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.model.ValidationState;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.Packet64;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Waits for the reply to the card validation request (status 25) sent by AddCardStep0 and shows
 * whether the card was accepted. The card number sent is kept under "cardValidation", keyed by
 * the request's sequence.
 */
public class AddCardStep1 extends BudgetBaseActivity {

	long notificationId = 0;

	/** 0 waiting, 1 send error, 2 rejected, 4 validated, 5 service down. */
	int screenStatus = 0;
	List<Serializable> resultData = new ArrayList<Serializable>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, new Boolean[] { true, true, true },
				getString(R.string.title_add_card_step1));
		openedClassId = 25;

		if (getIntent().hasExtra("ResponseCommand")) {
			notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
			handleResponse((ProtocolMessage) getIntent().getSerializableExtra("ResponseCommand"));
		} else if (getIntent().hasExtra("ResponseSendError")) {
			notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
			showSendError(null, -1);
		} else {
			sendValidationRequest();
			notificationId = getIntent().getLongExtra("NotificationID", 0);
			if (notificationId > 0)
				MessageManager.getInstance().attachListener(notificationId, this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (notificationId > 0)
			MessageManager.getInstance().removeListener(notificationId, this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("status", screenStatus);
		for (int i = 0; i < resultData.size(); i++)
			outState.putSerializable("data" + i, resultData.get(i));
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int status = savedInstanceState.getInt("status", -1);
		if (status == 1)
			showSendError((ScheduleWindow) savedInstanceState.getSerializable("data0"), -1);
		else if (status == 2)
			showRejected((Packet64) savedInstanceState.getSerializable("data0"),
					(String) savedInstanceState.getSerializable("data1"));
		else if (status == 4)
			showValidated((Packet64) savedInstanceState.getSerializable("data0"),
					(String) savedInstanceState.getSerializable("data1"));
		else if (status == 5)
			showServiceDown();
	}

	/** The request is already out; this shows the waiting state until its reply arrives. */
	final void sendValidationRequest() {
		screenStatus = 0;
		WaitDialog.getInstance(this).setFullScreen(true).setListener(new BackPressListener(this)).show();
	}

	@Override
	public boolean Notify_MessageReceive(long id, ProtocolMessage message) {
		if (id == notificationId && notificationId > 0) {
			handleResponse(message);
			return true;
		}
		return super.Notify_MessageReceive(id, message);
	}

	@Override
	public void Notify_StatusChanged(long id, int oldStatus, int newStatus) {
		if (id == notificationId && notificationId > 0) {
			if ((newStatus == 2 || newStatus == 6) && (commErrorDlg == null || !commErrorDlg.isShowing())) {
				showSendError(null, newStatus);
				return;
			} else if (newStatus == 5) {
				showServiceDown();
			}
		} else {
			super.Notify_StatusChanged(id, oldStatus, newStatus);
		}
	}

	private void handleResponse(ProtocolMessage message) {
		Packet64 reply;
		try {
			reply = (Packet64) message.getCommands().get(0);
			checkUpdate(reply);
		} catch (Exception e) {
			clearRequest();
			WaitDialog.getInstance(this).dismiss();
			setContentView(R.layout.error_process);
			((TextView) findViewById(R.id.errorProcess_txtError))
					.setText(MessageCodes.getInstance().getDescription(2006));
			return;
		}
		String cardNumber = CacheManager.getInstance().findReminder("cardValidation", reply.getTimeCode() + "");
		CacheManager.getInstance().deleteReminder("cardValidation", reply.getTimeCode() + "");
		if (MessageCodes.getInstance().getAction(reply.getLengthA()) == ActionResult.ACTION_SUCCESS)
			showValidated(reply, cardNumber);
		else
			showRejected(reply, cardNumber);
	}

	private void clearRequest() {
		OutboxManager.getInstance().deleteReminderAt(notificationId);
		MessageManager.getInstance().removeMessage(notificationId);
		notificationId = 0;
	}

	private void showValidated(Packet64 reply, String cardNumber) {
		screenStatus = 4;
		resultData.clear();
		resultData.add(reply);
		resultData.add(cardNumber);
		// The bank answers its own card with the card's account number (card type 1).
		String accountNo = reply.getThird().getValue();
		if (cardNumber != null)
			SourceManager.getInstance().updateValidityAndType(cardNumber, ValidationState.valid,
					accountNo.length() == 0 ? 0 : Long.parseLong(accountNo), accountNo.length() == 0 ? 0 : 1);
		clearRequest();
		WaitDialog.getInstance(this).dismiss();
		setContentView(R.layout.add_card_step1);
		((TextView) findViewById(R.id.addCard1_txtCardNumber))
				.setText(cardNumber == null ? "" : FormatUtils.formatWithDashes(cardNumber));
		((TextView) findViewById(R.id.addCard1_txtHolder)).setText(reply.getSecond().getValue());
		findViewById(R.id.btnReturn).setOnClickListener(new AddCardStep1BackListener(this));
	}

	private void showRejected(Packet64 reply, String cardNumber) {
		screenStatus = 2;
		resultData.clear();
		resultData.add(reply);
		resultData.add(cardNumber);
		if (cardNumber != null)
			SourceManager.getInstance().updateValidity(cardNumber, ValidationState.invalid);
		clearRequest();
		WaitDialog.getInstance(this).dismiss();
		setContentView(R.layout.error_process);
		((TextView) findViewById(R.id.errorProcess_txtError))
				.setText(MessageCodes.getInstance().getDescription(reply.getLengthA()));
		View btnReturn = findViewById(R.id.btnReturn);
		if (btnReturn != null)
			btnReturn.setOnClickListener(new AddCardStep1BackListener(this));
	}

	/** The stored request is read before it is dropped; the error dialog offers the retries. */
	private void showSendError(ScheduleWindow saved, int status) {
		ScheduleWindow data = saved != null ? saved : OutboxManager.getInstance().getReminder(notificationId);
		String cardNumber = "";
		if (saved == null) {
			clearRequest();
		}
		if (data != null) {
			ProtocolMessage message = new ProtocolMessage(data.getTitle(), true);
			cardNumber = ((com.lannedor.net.model.Packet63) message.getCommands().get(0)).getPayload().getValue();
			// 19-character numbers were padded from 16 before sending.
			if (cardNumber.length() == 19 && cardNumber.startsWith("627353") && cardNumber.endsWith("000"))
				cardNumber = cardNumber.substring(0, 16);
		}
		screenStatus = 1;
		resultData.clear();
		resultData.add(data);
		WaitDialog.getInstance(this).dismiss();
		commErrorDlg = new CommunicationErrorDialog(this, isSMSFinal(),
				new AddCardStep1ValidationListener(this, data, cardNumber), new AddCardStep1CancelListener(this));
		commErrorDlg.show(true);
	}

	private void showServiceDown() {
		screenStatus = 5;
		resultData.clear();
		WaitDialog.getInstance(this).dismiss();
		LayoutDialog dialog = new LayoutDialog(this, R.layout.error_temporary_down_dlg,
				new AddCardStep1DialogListener(this));
		dialog.findView(R.id.btnReturn).setOnClickListener(new AddCardStep1ConfirmListener(this, dialog));
		dialog.show();
	}

	@Override
	public void goBack() {
		startActivity(new Intent(this, ManageAccounts.class));
		finish();
	}

	@Override
	protected boolean showAds() {
		return false;
	}
}
