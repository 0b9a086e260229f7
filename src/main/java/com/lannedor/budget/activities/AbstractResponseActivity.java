/*
 * Base activity for screens that wait on one pending server message, identified by notificationId.
 * handleIntent picks how to start: a response or send error already carried in the intent goes
 * straight to the subclass's onResponse or onSendError. Otherwise a wait dialog shows and the
 * activity registers with MessageManager for that id. The listener callbacks send events for that
 * id to the subclass, the service-down dialog or the success view, and pass events for other ids
 * to the superclass. showError drops the pending message and zeroes the id.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.budget.TransactionStatusActivity;
import com.lannedor.budget.communication.MessageListener;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.model.ArchiveItem;
import com.lannedor.budget.model.RankedEntry;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.model.TransferTarget;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.DateRecord;

public abstract class AbstractResponseActivity extends TransactionStatusActivity implements MessageListener
{    
	/**
	 * 0 means no pending message; the listener is attached and removed only for positive ids.
	 */
	public long notificationId = 0;
	/**
	 * Set to 5 while the service-down dialog shows and to 2 after showError.
	 */
	public int state = 0;

    public String description;
    public String sourceName;
    public String destinationName;
    public String accountNumber;
    public String accountLabel;
    public String pendingItems;
    public String retryCount;

	@Override
	protected void onCreate (Bundle savedInstanceState, Boolean[] loadingState, String developer)
	{
		super.onCreate(savedInstanceState, loadingState, developer);
	}
	
	// Delivers a response passed in the intent, or waits for the pending message
	protected void handleIntent()
	{
		// A delivered response wins over a send error when both extras exist; those two paths read
		// the id from ResponseNotificationID, the waiting path from NotificationID.
		if (getIntent().hasExtra("ResponseCommand"))
		{
			notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
			ProtocolMessage response = (ProtocolMessage) getIntent().getSerializableExtra("ResponseCommand");
			onResponse(notificationId, response);
		}
		else if (getIntent().hasExtra("ResponseSendError"))
		{
			notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
			onSendError(null);
		}
		else
		{
			showProgress();
			// A missing NotificationID leaves the id at 0, so no listener is attached while the
			// wait dialog shows.
			notificationId = getIntent().getLongExtra("NotificationID", 0);
			if (notificationId > 0)
				MessageManager.getInstance().attachListener(notificationId, this);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Skipped when the id was zeroed, for example by showError.
		if (notificationId > 0)
			MessageManager.getInstance().removeListener(notificationId, this);
	}

    public void showProgress()
    {
        WaitDialog dlg = WaitDialog.getInstance(this);
        dlg.setFullScreen(true)
                .setListener(new ReturnPressListener(this))
                .show();
    }
	
	private void setupReturnButton ()
	{
		// Only for a final SMS result does the wait dialog switch to success and btnReturn get
		// wired to goBack; a layout without that button skips the wiring.
		if (isSMSFinal())
		{
            WaitDialog dlg = WaitDialog.getInstance(this);
            dlg.showSuccess();

			View returnBtn = findViewById(R.id.btnReturn);
			
			if (returnBtn != null)
			{
				ReturnButtonListener listener = new ReturnButtonListener(this);
                returnBtn.setOnClickListener(listener);
			}
		}
	}

	public void updateAccountLabel()
	{
		try
		{
			// First check to see if the current account number exists in the sheba
			// manager
			RankedEntry t = ShebaManager.getInstance().getShebaByName(accountNumber);
			// A saved entry with a non-empty key throws on purpose to reach the catch block, which
			// hides the label editor and shows the destination name; any other exception, such as
			// a null accountLabel, ends the same way.
			if (t != null && !t.getKey().equals(""))
				throw new Exception();

			EditText edtAccountLabel = (EditText) findViewById(R.id.transfer_money_edtAccountLabel);
			edtAccountLabel.setText(accountLabel);
			edtAccountLabel.setSelection(accountLabel.length());

			findViewById(R.id.transfer_money_lytAccountLabel).setVisibility(View.VISIBLE);
			findViewById(R.id.txtDestName).setVisibility(View.GONE);
		}
		catch (Exception ex)
		{
			findViewById(R.id.transfer_money_lytAccountLabel).setVisibility(View.GONE);
			findViewById(R.id.txtDestName).setVisibility(View.VISIBLE);
		}
	}

	public void saveNewAccount()
	{
		if (ShebaManager.getInstance().getShebaByName(accountNumber) == null)
		{
			EditText edtAccountLabel = (EditText) findViewById(R.id.transfer_money_edtAccountLabel);

			ArchiveItem item = new ArchiveItem(0, edtAccountLabel.getText().toString(), 5, TransferTarget.dst);
			// The new entry ranks after all existing ones: with 3 saved its rank is 4. The typed
			// label names both the archive item and the entry.
			RankedEntry sheba = new RankedEntry(accountNumber, edtAccountLabel.getText().toString(), 0, ShebaManager.getInstance().countShebas() + 1);
			ShebaManager.getInstance().addShebaAccount(sheba, item);
		}
	}
	
	public abstract void onResponse(long notificationID, ProtocolMessage response);
	
	public abstract void onSendError(ScheduleWindow timeout);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		final int SMS_WAITING_RETURN = 1050;
		
		// A return from request 1050 always leaves via goBack, whatever the result code.
		if (requestCode == SMS_WAITING_RETURN)
			goBack();
	}
	
	// Listeners
	
	@Override
	public boolean Notify_MessageReceive(long pendingID, ProtocolMessage response)
	{
		boolean result = true;
		
		// A response with at least one command is delivered; one for another id goes to the
		// superclass, whose result is returned. An empty or null response for this positive id
		// counts as a send error; every other case returns true.
		if (response != null && response.getCommands() != null && response.getCommands().size() > 0)
		{
			if (notificationId == pendingID)
				onResponse(pendingID, response);
			else
				result = super.Notify_MessageReceive(pendingID, response);
		}
		else if (pendingID == notificationId && notificationId > 0)
			onSendError(null);

		return result;
	}

	@Override
	public void Notify_StatusChanged(long id, int priorState, int currentState)
	{
		if (notificationId == id && notificationId > 0)
		{
			// States 2 and 6 report a send error unless the communication error dialog is already
			// showing, then return early so super is not called.
			if (currentState == 2 || currentState == 6)
			{
				if (commErrorDlg == null || !commErrorDlg.isShowing())
					onSendError(null);
				return;
			}
			else if (currentState == 5)
			{
				showServiceDownDialog();
			}
			else if (currentState == 1)
			{
				setupReturnButton();
				currentState = 6;
			}
		}
		
		// Only statuses for other ids reach the superclass.
		if (id != notificationId)
			super.Notify_StatusChanged(id, priorState, currentState);
	}
	
	private void showServiceDownDialog()
	{
		state = 5;
		
		// Closing the dialog and tapping its btnReturn both leave through goBack.
		LayoutDialog dialog = new LayoutDialog(this, R.layout.error_temporary_down_dlg, new ServiceDownDialogListener(this));
        dialog.findView(R.id.btnReturn).setOnClickListener(new ServiceDownRetryListener(this, dialog));
        dialog.show();
	}

    @Override
    protected boolean showAds()
    {
        return false;
    }

    public void showError(DateRecord recordA)
    {
        state = 2;

        // Both removals are keyed by the id, so they must run before it is zeroed; afterwards
        // onDestroy no longer unregisters.
        OutboxManager.getInstance().deleteReminderAt(notificationId);
        MessageManager.getInstance().removeMessage(notificationId);
        notificationId = 0;

        WaitDialog dlg = WaitDialog.getInstance(this);
        dlg.dismiss();

        // The whole layout is replaced; recordA must be non-null, and its getLengthA value selects
        // the description shown.
        setContentView(R.layout.error_process);

        TextView txtErrorTitle = (TextView) findViewById(R.id.errorProcess_txtError);
        txtErrorTitle.setText(MessageCodes.getInstance().getDescription(recordA.getLengthA()));
    }
}
