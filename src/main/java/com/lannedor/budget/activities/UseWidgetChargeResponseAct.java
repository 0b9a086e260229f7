/*
 * Handles the response to a top-up charge request started from a widget. It arrives either in the
 * launching intent or through the base activity's message and status callbacks, matched on
 * requestId. This screen keeps its own wait dialog and shows every outcome as a message dialog
 * rather than a layout. handleResponse routes by the action mapped from the response code to a
 * password prompt, an error message or a success message. Send failures go to handleSendError,
 * which may resend the stored request by SMS and close. Each finished path deletes the outbox
 * entry and message for requestId and resets it to 0.
 */
package com.lannedor.budget.activities;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.ReminderManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.export.BudgetRepository;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.model.TransferRecord;
import com.lannedor.budget.archive.row.ChargeRow;
import com.lannedor.budget.Operator;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.ContinueMessageDialog;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.ToastMessage;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.net.model.Packet30;
import com.lannedor.net.model.Packet40;
import com.lannedor.c.a.message.ProtocolMessage;

public class UseWidgetChargeResponseAct extends BudgetBaseActivity {
    /**
     * Replaced on each showWaitMessage call and dismissed through dismissWaitDialog before any
     * other dialog is shown.
     */
    private WaitDialog waitDialog = null;
    /**
     * Checked by Notify_StatusChanged, so a send error that arrives while this dialog is showing
     * is not handled again.
     */
    protected CommunicationErrorDialog errorDialog = null;
    protected ContinueMessageDialog messageDialog = null;
    private TransferRecord chargeRecord;

    /**
     * Id of the awaited message, and 0 means none is pending.
     */
    long requestId = 0;
    private Packet40 response = null;
    /**
     * Set to 1, 2, 3, 4 or 5 by the send-error, error, password, success and service-down paths,
     * and back to 0 after an SMS resend.
     */
    int state = 0;

    @Override
    protected void onResume() {
        super.onResume(true);
    }


    @Override
    protected boolean showAds() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Matches the value given to sendRequest on an SMS resend.
        openedClassId = 68;
        super.onCreate(savedInstanceState, true);
        // The wait message is up before any intent data is handled, so each path below can dismiss
        // it.
        showWaitMessage(getString(R.string.sending_widget_charge_req_wait));

        // A send error taken from the intent passes -1 as status, so handleSendError shows the
        // error dialog instead of resending.
        if (getIntent().hasExtra("ResponseCommand")) {
            requestId = getIntent().getLongExtra("ResponseNotificationID", 0);
            final ProtocolMessage msg = (ProtocolMessage) getIntent().getSerializableExtra("ResponseCommand");
            handleResponse(requestId, msg);
        } else if (getIntent().hasExtra("ResponseSendError")) {
            requestId = getIntent().getLongExtra("ResponseNotificationID", 0);
            handleSendError(null, -1);
        }
    }

    void showWaitMessage(String msg) {
        waitDialog = new WaitDialog(this, msg, new UseWidgetChargeListener(this));
        waitDialog.show();
    }

    private void showMessage(String msg) {
        // The wait dialog is dismissed first so only the message dialog remains.
        dismissWaitDialog();
        messageDialog = new ContinueMessageDialog(this, msg, getString(R.string.ok), new UseWidgetChargeStepListener(this));
        messageDialog.show();
    }

    private void dismissWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /**
     * Both closers dismiss the two dialogs first. closeAndFinish only finishes, while closeAndExit
     * goes through finishAndDestroy.
     */
    final void closeAndFinish() {
        dismissWaitDialog();
        dismissMessageDialog();
        finish();
    }

    final void closeAndExit() {
        dismissWaitDialog();
        dismissMessageDialog();
        finishAndDestroy();
    }

    private void dismissMessageDialog() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
    }

    /**
     * Calls finish, then the base back handling with true, then onDestroy directly, in that order.
     */
    final void finishAndDestroy() {
        finish();
        onBackPressed(true);
        onDestroy();
    }

    private void saveChargeRecord(int status) {
        final TransferRecord record = new TransferRecord();

        record.setTitle(response.getThird().getValue());
        // Integer.parseInt on the amount throws NumberFormatException for a non-numeric or
        // out-of-int-range value.
        record.setPriority(Integer.parseInt(response.getFourth().getValue()));
        record.setDescription(response.getFifth().getValue());
        record.setNote(response.formatDate());
        record.setOwner(response.getEighth().getValue());
        record.setReference(response.getSixth().getValue());
        record.setStatus(status);
        record.setCode(status == 1 ? 1 : 0);

        ReminderManager.getInstance().insertReminder(record);
        chargeRecord = record;
    }

    @Override
    public boolean Notify_MessageReceive(long messageId, ProtocolMessage messages) {
        boolean state;

        // Only a message whose id equals requestId is claimed here. Other ids fall through to the
        // base class.
        if (requestId == messageId) {
            handleResponse(messageId, messages);
            state = true;
        } else
            state = super.Notify_MessageReceive(messageId, messages);

        return state;
    }

    @Override
    public void Notify_StatusChanged(long jobId, int appId, int msgStatus) {
        // For a positive requestId matching jobId, status 2 or 6 goes to handleSendError unless
        // errorDialog is showing, and 5 opens the service-down dialog. Only ids other than
        // requestId reach the base class.
        if (requestId == jobId && requestId > 0) {
            if (msgStatus == 2 || msgStatus == 6) {
                if (errorDialog == null || !(errorDialog.isShowing())) {
                    handleSendError(null, msgStatus);
                    return;
                }
            } else if (msgStatus == 5) {
                showServiceDown();
            } else if (msgStatus == 1) {
                msgStatus = 6;
            }
        }
        if (jobId != requestId)
            super.Notify_StatusChanged(jobId, appId, msgStatus);
    }

    private void showServiceDown() {
        state = 5;
        LayoutDialog ldlg = new LayoutDialog(this, R.layout.error_temporary_down_dlg, new UseWidgetChargeCancelDialogListener(this));
        ldlg.findView(R.id.btnReturn).setOnClickListener(new UseWidgetChargeActionClickListener(this, ldlg));
        ldlg.show();
    }

    private void handleResponse(long msgPacketIdx, ProtocolMessage msgPacket) {
        Packet40 response = null;

        // A bad cast, an empty command list or an exception from checkUpdate all clear the pending
        // request and show the message for code 2006.
        try {
            response = (Packet40) msgPacket.getCommands().get(0);
            checkUpdate(response);
        } catch (Exception e) {
            OutboxManager.getInstance().deleteReminderAt(requestId);
            MessageManager.getInstance().removeMessage(requestId);
            requestId = 0;

            showMessage(MessageCodes.getInstance().getDescription(2006));
            return;
        }
        // A code that maps to none of the three actions leaves the wait dialog up and does nothing
        // else.
        if (MessageCodes.getInstance().getAction(response.getLengthA()) == ActionResult.ACTION_ERROR_PASSWORD) {
            handlePasswordRequest(response, null);
        } else if (MessageCodes.getInstance().getAction(response.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS) {
            showError(response);
        } else if (MessageCodes.getInstance().getAction(response.getLengthA()) == ActionResult.ACTION_SUCCESS) {
            showSuccess(response, true);
        }
    }

    private void handleSendError(ScheduleWindow reminder, int msgStatus) {
        // pending is looked up before the outbox entry is deleted, so its payload remains
        // available for a resend or for the error dialog's listener.
        final ScheduleWindow pending = reminder == null ? OutboxManager.getInstance().findReminder(requestId) : reminder;

        if (reminder == null) {
            OutboxManager.getInstance().deleteReminderAt(requestId);
            MessageManager.getInstance().removeMessage(requestId);
            requestId = 0;
        }
        state = 1;

        dismissWaitDialog();
        // Resend the stored request by SMS when GPRS was the preferred channel
        if (msgStatus == 6 && AppPreferences.getInstance().getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS) {
            // Rebuilds the stored request and gives its first command a fresh transaction
            // sequence.
            ProtocolMessage msg = new ProtocolMessage(pending.getPayload(), true);
            Packet30 packet = (Packet30) msg.getCommands().get(0);

            packet.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());

            // requestId now tracks the SMS message, and the screen then closes right away.
            requestId = MessageSender.getInstance().sendRequest(packet, 68, CommunicationMode.CM_SMS);
            state = 0;

            closeAndFinish();
        } else {
            // Every other case opens the communication error dialog, and its listener receives
            // pending.
            errorDialog = new CommunicationErrorDialog(this, isSMSFinal(), new UseWidgetChargeErrorListener(this, pending), new UseWidgetChargeCancelListener(this));
            errorDialog.show(true);
        }
    }

    private void showSuccess(Packet40 resposne, final boolean updateReminder) {
        state = 4;
        // Stored in the field first because saveChargeRecord and saveTransaction read the field.
        response = resposne;

        // The success message is shown before the seventh field is checked, so it appears even
        // when nothing is stored.
        showMessage(getString(R.string.transaction_successfully_done));

        String cardNo = response.getFirst().getValue();
        // An unknown 19-digit number with this prefix is kept as its 16-digit card number
        if (SourceManager.getInstance().getSourceByName(cardNo) == null && cardNo.length() == 19 && cardNo.startsWith("627353")) {
            // For example, an unknown 19-character value 6273531234567890123 becomes
            // 6273531234567890.
            cardNo = cardNo.substring(0, 16);
        }

        if (AppPreferences.getInstance().isAccCardPassSave()) {
            CacheManager.getInstance().markReminderDone("security", cardNo);
        }

        boolean result = false;
        // Only a seventh field of 1, in any case, stores the reminder record and the charge row.
        if (resposne.getSeventh().getValue().equalsIgnoreCase("1")) {
            result = true;

            if (updateReminder) {
                saveChargeRecord(1);
            }
            saveTransaction(1);
        }

        // These calls run after storing, since the storing steps do not need requestId.
        OutboxManager.getInstance().deleteReminderAt(requestId);
        MessageManager.getInstance().removeMessage(requestId);
        requestId = 0;

        // Reported for every success, with unknown labels when nothing was stored.
        sendPurchaseToAnalyticsECommerce("Charge", result ? "TOPUP_WIDGET" : "UNKNOWN_WIDGET?!",
                resposne.getFourth().getValue(), result ? Operator.fromMobileNo(resposne.getSixth().getValue()).getBrand() : "UNDEFINE_WIDGET", "" + resposne.getTimeCode());
    }

    private void showError(Packet40 response) {
        state = 2;

        OutboxManager.getInstance().deleteReminderAt(requestId);
        MessageManager.getInstance().removeMessage(requestId);
        requestId = 0;

        // A short error toast comes first, then the description mapped from the response code
        // appears in the message dialog.
        ToastMessage toast = new ToastMessage(getString(R.string.error));
        toast.showFor(Toast.LENGTH_SHORT);
        showMessage(MessageCodes.getInstance().getDescription(response.getLengthA()));
    }

    private void handlePasswordRequest(Packet40 resposne, ScheduleWindow reminder) {
        // pending is read before deletion and is passed to the security listener.
        final ScheduleWindow pending = reminder == null ? OutboxManager.getInstance().findReminder(requestId) : reminder;

        if (reminder == null) {
            OutboxManager.getInstance().deleteReminderAt(requestId);
            MessageManager.getInstance().removeMessage(requestId);
            requestId = 0;
        }
        state = 3;

        dismissWaitDialog();
        // A 19-character value with the fixed prefix that ends in 000 is cut to 16, for example
        // 6273531234567890000 to 6273531234567890. Known sources are not checked here.
        String source = resposne.getFirst().getValue();
        if (source.startsWith("627353") && source.length() == 19 && source.endsWith("000"))
            source = source.substring(0, 16);
        CacheManager.getInstance().removeFirstReminder("security", source);
        // A second field of 2 selects mode 2 and the second-password prompt, and any other value
        // selects mode 1.
        PasswordDialog dlgPwd = new PasswordDialog(this, source, new UseWidgetChargeSecurityListener(this, pending), true,
                resposne.getSecond().getValue().equalsIgnoreCase("2") ? 2 : 1);
        if (resposne.getSecond().getValue().equalsIgnoreCase("2"))
            ((TextView) dlgPwd.findView(R.id.getPass_txtMsg)).setText(R.string.enter_second_pass);

        dlgPwd.showDialog(true);
    }

    /**
     * Returns -1 without storing when no response is kept. Otherwise it stores a charge row and
     * returns the repository id narrowed to int.
     */
    private int saveTransaction(final int transactionType) {
        int transactionId = -1;

        if (response != null) {
            final ChargeRow row = new ChargeRow();
            // A second field of 1 keeps the source as it is, and 2 trims an unknown 19-character
            // prefixed value to 16. Other values leave the source unset.
            if (response.getSecond().getValue().equalsIgnoreCase("1"))
                row.setSourceNo(response.getFirst().getValue());
            else if (response.getSecond().getValue().equalsIgnoreCase("2")) {
                String cardNo = response.getFirst().getValue();
                if (SourceManager.getInstance().getSourceByName(cardNo) == null && cardNo.length() == 19 && cardNo.startsWith("627353")) {
                    cardNo = cardNo.substring(0, 16);
                }
                row.setSourceNo(cardNo);
            }

            row.setAmount(response.getFourth().getValue());
            row.setDateTime(response.formatDate());
            row.setStatus(0);
            row.setOperator(response.getThird().getValue());
            row.setTrackingNo(response.getEighth().getValue());
            row.setDescription(response.getFifth().getValue());
            row.setMobileNo(response.getSixth().getValue());
            row.setTransactionType(transactionType);

            transactionId = (int) BudgetRepository.getInstance().insert(row);
        }

        return transactionId;
    }

}
