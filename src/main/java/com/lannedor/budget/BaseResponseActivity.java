/*
 * Extends the base activity to follow one outgoing request, keyed by notificationID, from sending
 * to its outcome. onCreate does one of three things: it handles a response or send error passed in
 * the launch intent, or it shows the wait dialog and registers with MessageManager for the id.
 * MessageManager callbacks come back through Notify_StatusChanged and Notify_MessageReceive.
 * handleMessage maps the first command's code through MessageCodes to the success, business-error
 * or password-error handler. Each handler records curStatus and saveData for subclasses. The
 * success and business-error handlers always drop the outbox reminder and stored message and reset
 * notificationID to 0; the password and communication handlers do so only when no pending reminder
 * is passed.
 */
package com.lannedor.budget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.net.model.DateRecord;
import com.lannedor.net.model.GroupRecord;
import com.lannedor.c.a.message.ProtocolMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base activity that waits for the response of a sent request and handles its result:
 * success, business error, password error, communication error or service down.
 */
public abstract class BaseResponseActivity extends BudgetBaseActivity {

    /**
     * Values stored in curStatus so subclasses know which outcome, if any, filled saveData.
     */
    protected static final int STATUS_WAIT = 0;
    protected static final int STATUS_COMMUNICATION_ERROR = 1;
    protected static final int STATUS_BUSINESS_ERROR = 2;
    protected static final int STATUS_PASSWORD_ERROR = 3;
    protected static final int STATUS_SUCCESS = 4;
    protected static final int STATUS_SERVICE_DOWN = 5;
    protected static final int STATUS_SENT_OK = 6;

    /**
     * 0 means no request is being followed; onCreate registers and onDestroy unregisters only a
     * positive id.
     */
    public long notificationID = 0;

    protected int curStatus = STATUS_WAIT;
    /**
     * Result objects of the latest outcome: one DateRecord for success or business error, the
     * DateRecord then the ScheduleWindow reminder for a password error, and empty for
     * communication error, service down or a new wait.
     */
    protected List<Serializable> saveData = new ArrayList<Serializable>();

    public BaseResponseActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, final Boolean[] options, String keytitle) {
        super.onCreate(savedInstanceState, options, keytitle);

        // Three launch cases: a response already delivered (ResponseCommand), a send that failed
        // (ResponseSendError), or a request still in flight identified by NotificationID.
        if (getIntent().hasExtra("ResponseCommand")) {
            notificationID = getIntent().getLongExtra("ResponseNotificationID", 0);
            handleMessage((ProtocolMessage) getIntent().getSerializableExtra("ResponseCommand"));
        } else if (getIntent().hasExtra("ResponseSendError")) {
            notificationID = getIntent().getLongExtra("ResponseNotificationID", 0);
            // A statusFlag of -1 never matches the automatic SMS resend, so a send error passed in
            // the intent always ends in the communication error dialog.
            handleCommunicationError(null, -1);
        } else {
            showWaitDialog();

            // Attempt to receive response with this notification-id, if was present.
            notificationID = getIntent().getLongExtra("NotificationID", 0);
            if (notificationID > 0)
                MessageManager.getInstance().attachListener(notificationID, this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters so callbacks for this id stop reaching the destroyed activity; an id already
        // reset to 0 has nothing left to remove.
        if (notificationID > 0)
            MessageManager.getInstance().removeListener(notificationID, this);

        super.onDestroy();
    }

    @Override
    public void Notify_StatusChanged(long notificationID, int code, int status) {
        // Status values here are raw numbers. 2 and 6 start communication-error handling unless
        // that dialog is already showing, 5 shows the service-down dialog, and 1 marks the request
        // as sent.
        if ((this.notificationID == notificationID) && (this.notificationID > 0)) {
            if (((status == 2) || (status == 6)) && ((commErrorDlg == null) || (!commErrorDlg.isShowing()))) {
                handleCommunicationError(null, status);
                return;
            }
            if (status == 5)
                handleServiceDownMessage();
            else if (status == 1) {
                setSentOK();
                status = 6;
            }
        }

        // Only notifications for other ids go on to the base class; those for this request stop
        // here.
        if (notificationID != this.notificationID)
            super.Notify_StatusChanged(notificationID, code, status);
    }

    @Override
    public boolean Notify_MessageReceive(long notificationID, ProtocolMessage message) {
        // A message with this request's id is claimed by returning true after it is handled; any
        // other message goes to the base class.
        if (this.notificationID == notificationID) {
            handleMessage(message);
            return true;
        }
        return super.Notify_MessageReceive(notificationID, message);
    }

    protected void handleServiceDownMessage() {
        curStatus = STATUS_SERVICE_DOWN;
        saveData.clear();

        // The callback given to the dialog and the return button both call goBack. Unlike the
        // other handlers, this one leaves the outbox reminder, the stored message and
        // notificationID as they are.
        final LayoutDialog dialog = new LayoutDialog(this, R.layout.error_temporary_down_dlg, di -> goBack());

        final LayoutDialog dlg = dialog;
        dialog.findView(R.id.btnReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                goBack();
            }
        });
        dialog.show();
    }

    protected void handleMessage(ProtocolMessage message) {
        DateRecord errMessage = null;
        // Any failure here, such as a message with no commands or a first command that is not a
        // DateRecord, is treated as a malformed response. The request is dropped and the
        // description MessageCodes holds for code 2006 is shown.
        try {
            errMessage = (DateRecord) message.getCommands().get(0);
            super.checkUpdate(errMessage);
        } catch (Exception e) {
            OutboxManager.getInstance().deleteReminderAt(notificationID);
            MessageManager.getInstance().removeMessage(notificationID);
            notificationID = 0;
            hideWaitDialog();
            setContentView(R.layout.error_process);
            ((TextView) findViewById(R.id.errorProcess_txtError)).setText(MessageCodes.getInstance().getDescription(2006));
            return;
        }

        // getLengthA supplies the result code, and MessageCodes maps it to an action. A code whose
        // action is none of these three leaves curStatus unchanged and the wait dialog still up.
        if (MessageCodes.getInstance().getAction(errMessage.getLengthA()) == ActionResult.ACTION_ERROR_PASSWORD)
            handlePasswordError(errMessage, null);
        else if (MessageCodes.getInstance().getAction(errMessage.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS)
            handleBusinessError(errMessage);
        else if (MessageCodes.getInstance().getAction(errMessage.getLengthA()) == ActionResult.ACTION_SUCCESS)
            handleSuccess(errMessage);
    }

    protected void handleCommunicationError(ScheduleWindow pendingReminder, int statusFlag) {

        // A non-null pendingReminder means the caller already holds the request record, so nothing
        // is looked up or deleted. With null, the reminder is fetched by notificationID first;
        // only then are the outbox entry and message removed and the id reset.
        ScheduleWindow reminder = pendingReminder;
        if (pendingReminder == null) {
            reminder = OutboxManager.getInstance().findReminder(notificationID);
        }

        if (pendingReminder == null) {
            OutboxManager.getInstance().deleteReminderAt(notificationID);
            MessageManager.getInstance().removeMessage(notificationID);
            notificationID = 0;
        }

        curStatus = STATUS_COMMUNICATION_ERROR;
        saveData.clear();
        // The wait dialog is shown before the branch, so both paths start with it up.
        showWaitDialog();

        // Status 6 with GPRS preferred resends the same request over SMS without asking. The
        // reminder's title is rebuilt into a ProtocolMessage, and its first GroupRecord gets a
        // fresh transaction sequence. Any other case shows the communication error dialog, and
        // CommErrorActionListener acts on it for the same reminder.
        if ((statusFlag == 6) && (AppPreferences.getInstance().getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS)) {
            ProtocolMessage outbound = new ProtocolMessage(reminder.getTitle(), true);

            GroupRecord group = (GroupRecord) outbound.getCommands().get(0);
            group.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());

            // The new id replaces the old one so later status and message callbacks match this
            // resend.
            notificationID = MessageSender.getInstance().sendRequest(group, openedClassId, CommunicationMode.CM_SMS);
            MessageManager.getInstance().attachListener(notificationID, this);

            curStatus = STATUS_WAIT;
            saveData.clear();
        } else {
            // Cancelling the dialog returns to the previous screen through goBack.
            commErrorDlg = new CommunicationErrorDialog(this, isSMSFinal(), new CommErrorActionListener(this, reminder), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    goBack();
                }
            });
            commErrorDlg.show(true);
        }
    }

    public void showWaitDialog() {
        // Uses the shared full-screen wait dialog for this activity; its listener calls
        // onBackPressed, so backing out of the wait acts like pressing back on the screen.
        WaitDialog.getInstance(this).setFullScreen(true).setListener(() -> onBackPressed()).show();
    }

    public void hideWaitDialog() {
        WaitDialog.getInstance(this).dismiss();
    }

    protected void handleSuccess(DateRecord successResult) {
        curStatus = STATUS_SUCCESS;
        saveData.clear();
        saveData.add(successResult);

        hideWaitDialog();

        // Clearing the outbox reminder and message and zeroing the id ends tracking, so repeat
        // callbacks for the old id no longer match this activity.
        OutboxManager.getInstance().deleteReminderAt(notificationID);
        MessageManager.getInstance().removeMessage(notificationID);
        notificationID = 0;
    }

    protected void handleBusinessError(DateRecord businessErrorResult) {
        curStatus = STATUS_BUSINESS_ERROR;
        saveData.clear();
        saveData.add(businessErrorResult);
        OutboxManager.getInstance().deleteReminderAt(notificationID);
        MessageManager.getInstance().removeMessage(notificationID);
        notificationID = 0;

        hideWaitDialog();
        // The screen is replaced with the generic error layout, which shows the description
        // MessageCodes has for the returned code.
        setContentView(R.layout.error_process);
        ((TextView) findViewById(R.id.errorProcess_txtError)).setText(MessageCodes.getInstance().getDescription(businessErrorResult.getLengthA()));
    }

    /**
     * Returns the reminder, either the one passed in or the one looked up by notificationID before
     * the request is removed. Callers thus get the original request back even though its outbox
     * entry is gone.
     */
    protected ScheduleWindow handlePasswordError(DateRecord passErrorResult, ScheduleWindow pendingReminder) {
        ScheduleWindow reminder = pendingReminder;
        if (pendingReminder == null)
            reminder = OutboxManager.getInstance().findReminder(notificationID);

        if (pendingReminder == null) {
            OutboxManager.getInstance().deleteReminderAt(notificationID);
            MessageManager.getInstance().removeMessage(notificationID);
            notificationID = 0;
        }

        curStatus = STATUS_PASSWORD_ERROR;
        saveData.clear();
        saveData.add(passErrorResult);
        saveData.add(reminder);
        hideWaitDialog();

        return reminder;
    }

    private void setSentOK() {
        // The wait dialog switches to its success state only when isSMSFinal holds; otherwise a
        // sent status changes nothing visible.
        if (isSMSFinal())
            WaitDialog.getInstance(this).showSuccess();
    }
}
