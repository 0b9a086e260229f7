/*
 * Shows the outcome of a request to send something by email, tracked by the message sequence id
 * kept in notificationId. The screen starts from one of three intent shapes: a response already
 * delivered, a send error, or a pending id whose listener it registers while a wait screen shows.
 * Later replies and transport status changes arrive through the MessageListener callbacks and end
 * in one of the show methods. Those methods set status and savedData so onSaveInstanceState and
 * onRestoreInstanceState can redraw the same result. The error and success results, and a receipt
 * built without a window, clear the outbox reminder and stored message for the id and reset it to
 * 0.
 */
package com.lannedor.budget.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageListener;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.DataBlockC;
import com.lannedor.net.model.StatusBlock;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SendFlowStep1 extends BudgetBaseActivity implements MessageListener {

    // region Override Functions
    long notificationId = 0;
    /**
     * Holds the data the current result was drawn from. Every show method clears it first and adds
     * at most one item, so a restore only reads back the key data0.
     */
    List<Serializable> savedData = new ArrayList<>();
    /**
     * Which result is on screen: 0 while waiting, 1 receipt, 2 error, 4 success and 5 service
     * temporarily down. onRestoreInstanceState switches on it, and a saved 0 restores nothing.
     */
    int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getString(R.string.send_to_email_result));
        // The same value 55 is also passed to MessageSender when showReceipt resends the request
        // by SMS.
        openedClassId = 55;

        // A response delivered with the intent is handled at once, without registering a listener.
        // A send error goes straight to the receipt path, which loads the stored reminder for the
        // id.
        if (getIntent().hasExtra("ResponseCommand")) {
            notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
            ProtocolMessage msg = (ProtocolMessage) getIntent().getSerializableExtra("ResponseCommand");

            handleResponse(notificationId, msg);
        } else if (getIntent().hasExtra("ResponseSendError")) {
            notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
            showReceipt(null, -1);
        } else {
            // No result yet, so show the wait screen and listen for the id. An id of 0 or less
            // attaches no listener, and onDestroy then has nothing to remove.
            showLoading();
            notificationId = getIntent().getLongExtra("NotificationID", 0);
            if (notificationId > 0) {
                MessageManager.getInstance().attachListener(notificationId, this);
            }
        }
    }

    @Override
    protected boolean showAds() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The id is reset to 0 whenever a result clears it, so removal only runs while an id is
        // still held.
        if (notificationId > 0) {
            MessageManager.getInstance().removeListener(notificationId, this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("mbank", "Saving Instance State...");

        // status is always written, so a restore always finds it. The savedData items follow as
        // data0, data1 and so on.
        outState.putInt("status", status);
        for (int i = 0; i < savedData.size(); i++) {
            outState.putSerializable("data" + i, savedData.get(i));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i("mbank", "Loading Instance State...");

        int savedStatus = savedInstanceState.getInt("status", -1);
        if (savedStatus != -1) {
            status = savedStatus;

            // Each case redraws from the saved item alone. Case 1 passes a non-null window, so
            // showReceipt neither reloads nor deletes the outbox reminder.
            switch (status) {
                case 1:
                    showReceipt((ScheduleWindow) savedInstanceState.getSerializable("data0"), -1);
                    break;
                case 2:
                    showErrorResult((StatusBlock) savedInstanceState.getSerializable("data0"));
                    break;
                case 4:
                    showBlockResult((StatusBlock) savedInstanceState.getSerializable("data0"));
                    break;
                case 5:
                    showTemporaryDown();
                    break;
                case 6:
                    bindReturnButton();
                    break;
            }
        }
    }

    // endregion


    // region Built in button listeners

    final void showLoading() {
        // Full-screen wait dialog with back handling given to ExitBackCallback. The success and
        // error paths dismiss it.
        WaitDialog.getInstance(this).setFullScreen(true).setListener(new ExitBackCallback(this)).show();
    }

    private void bindReturnButton() {
        // Acts only when isSMSFinal() is true: the wait dialog switches to its success state, and
        // btnReturn, if the current layout has one, goes back through SendFlowGoBackClickListener.
        if (isSMSFinal()) {
            WaitDialog.getInstance(this).showSuccess();

            View btnReturn = findViewById(R.id.btnReturn);
            if (btnReturn != null) {
                btnReturn.setOnClickListener(new SendFlowGoBackClickListener(this));
            }
        }
    }


    // endregion

    // region Message Listener
    @Override
    public boolean Notify_MessageReceive(long iParam_Sequence, ProtocolMessage iParam_Message) {
        // A null or command-less message for this screen's id is treated as a failed send and
        // shown as a receipt. True is returned even for other ids, so such messages never reach
        // the base class.
        if (iParam_Message == null || iParam_Message.getCommands() == null || iParam_Message.getCommands().size() <= 0) {
            if (iParam_Sequence == notificationId && notificationId > 0) {
                showReceipt(null, -1);
            }
            return true;
        } else if (notificationId == iParam_Sequence) {
            handleResponse(iParam_Sequence, iParam_Message);
            return true;
        } else {
            return super.Notify_MessageReceive(iParam_Sequence, iParam_Message);
        }
    }

    @Override
    public void Notify_StatusChanged(long iParam_Sequence, int iParam_oldStatus, int iParam_NewStatus) {
        // Only changes for a live id are acted on. Statuses 2 or 6 show the receipt unless a
        // communication error dialog is already showing, 5 shows the temporary-down dialog, and 1
        // binds the return button.
        if (notificationId == iParam_Sequence && notificationId > 0) {
            if ((iParam_NewStatus == 2 || iParam_NewStatus == 6)
                    && (commErrorDlg == null || !commErrorDlg.isShowing())) {
                showReceipt(null, iParam_NewStatus);
                return;

            } else if (iParam_NewStatus == 5) {
                showTemporaryDown();

            } else if (iParam_NewStatus == 1) {
                bindReturnButton();
                iParam_NewStatus = 6;

            }
        }
        // Changes for other sequences are left to the base class. Changes for this id never reach
        // it.
        if (iParam_Sequence != notificationId) {
            super.Notify_StatusChanged(iParam_Sequence, iParam_oldStatus, iParam_NewStatus);
        }
    }

    // endregion


    // region Show Receipt

    private void showTemporaryDown() {
        // Nothing is kept in savedData, because restore case 5 rebuilds the dialog without data.
        // The id is not cleared here, so the listener stays attached.
        status = 5;
        savedData.clear();

        LayoutDialog layoutDialog = new LayoutDialog(SendFlowStep1.this, R.layout.error_temporary_down_dlg, new SendFlowGoBackDialogCallback(this));

        layoutDialog.findView(R.id.btnReturn).setOnClickListener(new DialogConfirmListener(this, layoutDialog));

        layoutDialog.show();
    }

    private void handleResponse(long notificationId, ProtocolMessage msg) {
        StatusBlock statusUnit = null;
        // Any failure drops to the generic error below: a null or empty message, a first command
        // that is not a StatusBlock, or an exception from checkUpdate.
        try {
            statusUnit = (StatusBlock) msg.getCommands().get(0);
            super.checkUpdate(statusUnit);

        } catch (Exception ignored) {
            // Cleanup uses the field, not the parameter of the same name. It then shows the
            // description for code 2006 in the error layout and leaves status unchanged.
            OutboxManager.getInstance().deleteReminderAt(this.notificationId);
            MessageManager.getInstance().removeMessage(this.notificationId);
            this.notificationId = 0;

            WaitDialog.getInstance(this).dismiss();
            setContentView(R.layout.error_process);
            ((TextView) findViewById(R.id.errorProcess_txtError)).setText(MessageCodes.getInstance().getDescription(2006));
            return;
        }

        // Business and password errors show the bank's text, success the result; any other action
        // leaves the wait dialog showing.
        if (MessageCodes.getInstance().getAction(statusUnit.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS
                || MessageCodes.getInstance().getAction(statusUnit.getLengthA()) == ActionResult.ACTION_ERROR_PASSWORD) {
            showErrorResult(statusUnit);
        } else if (MessageCodes.getInstance().getAction(statusUnit.getLengthA()) == ActionResult.ACTION_SUCCESS) {
            showBlockResult(statusUnit);
        }
    }


    /**
     * The status parameter shadows the field. It carries the new transport status from
     * Notify_StatusChanged, or -1, while this.status below is the field.
     */
    private void showReceipt(ScheduleWindow window, int status) {
        ScheduleWindow receiptWindow = window;
        // With no window given, the reminder is read from the outbox before the next block deletes
        // it, so these two blocks must stay in this order.
        if (window == null) {
            receiptWindow = OutboxManager.getInstance().getReminder(notificationId);
        }
        if (window == null) {
            OutboxManager.getInstance().deleteReminderAt(this.notificationId);
            MessageManager.getInstance().removeMessage(this.notificationId);
            this.notificationId = 0;
        }

        this.status = 1;
        savedData.clear();
        // Keeping the window lets a restore rebuild this receipt through case 1 without the outbox
        // entry.
        savedData.add(receiptWindow);

        WaitDialog.getInstance(this).setFullScreen(true).setListener(new SendFlowBackPressedCallback(this)).show();

        // Resend the request by SMS when internet is only the preferred method
        if (status == 6
                && AppPreferences.getInstance().getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS) {
            // The resend builds a new message from the stored window's title. It stamps the first
            // command, a DataBlockC, with a fresh transaction sequence before sending it over SMS.
            ProtocolMessage sms_msg = new ProtocolMessage(receiptWindow.getTitle(), true);

            long timeStampCode = SequenceManager.getInstance().nextTransactionSequence();

            DataBlockC dataUnitC = (DataBlockC) sms_msg.getCommands().get(0);
            dataUnitC.setTimeCode(timeStampCode);
            notificationId = MessageSender.getInstance().sendMessage(dataUnitC, 55, CommunicationMode.CM_SMS);

            // The new id gets this screen as its listener, so the reply is handled like the first
            // request. status drops back to 0 because the screen is waiting again.
            MessageManager.getInstance().attachListener(notificationId, this);

            this.status = 0;
            savedData.clear();
            showLoading();

        } else {
            // Otherwise the communication error dialog is shown, and its callback receives the
            // receipt window. While it is showing, Notify_StatusChanged draws no second receipt
            // for statuses 2 or 6.
            commErrorDlg = new CommunicationErrorDialog(this, isSMSFinal(), new SendFlowCommErrorCallback(this, receiptWindow), new SendFlowCancelGoBackListener(this));
            commErrorDlg.show(true);
        }
    }

    private void showBlockResult(StatusBlock iParam_StatusUnit) {
        // Success: the status block is kept so that restore case 4 can call this method again with
        // it.
        status = 4;
        savedData.clear();
        savedData.add(iParam_StatusUnit);

        // When the account card password is set to be saved, the status block's end stamp is
        // passed to CacheManager under the key security.
        if (AppPreferences.getInstance().isAccCardPassSave()) {
            CacheManager.getInstance().markReminderDone("security", "" + iParam_StatusUnit.getEndStamp());
        }

        WaitDialog.getInstance(this).dismiss();
        setContentView(R.layout.block_result);
        ((TextView) findViewById(R.id.txtResult)).setText(R.string.will_be_sent_to_email);

        // Clearing the outbox entry and stored message ends tracking of this request, and
        // onDestroy then skips listener removal.
        OutboxManager.getInstance().deleteReminderAt(this.notificationId);
        MessageManager.getInstance().removeMessage(this.notificationId);
        this.notificationId = 0;

    }

    /**
     * Business or password error: the description for the block's getLengthA code is shown, and
     * the block is kept for restore case 2.
     */
    private void showErrorResult(StatusBlock iParam_StatusUnit) {
        status = 2;
        savedData.clear();
        savedData.add(iParam_StatusUnit);

        OutboxManager.getInstance().deleteReminderAt(this.notificationId);
        MessageManager.getInstance().removeMessage(this.notificationId);
        this.notificationId = 0;

        WaitDialog.getInstance(this).dismiss();
        setContentView(R.layout.error_process);

        int errCode = iParam_StatusUnit.getLengthA();

        ((TextView) findViewById(R.id.errorProcess_txtError)).setText(MessageCodes.getInstance().getDescription(errCode));

    }

    // endregion
}
