/*
 * Prompts for a password when launched from a home-screen widget, then buys a charge using the
 * widget's saved defaults. On each resume the activity reads the widget id from the intent and
 * shows one password dialog, labeled with the default owner's account or card number. sendCharge
 * builds the charge packet from the source, the password, the saved amount and the saved SIM
 * number, stores its request id and shows a non-cancelable wait dialog. Replies and status updates
 * for that id close the activity, show a server-down dialog, or pass a send failure to
 * handleCommError, which either resends over SMS or shows the communication-error dialog.
 */
package com.lannedor.budget.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.AccountOwnerManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.model.ArchiveItem;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.util.AppLog;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.util.UssdPrefsHolder;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.budget.utilacts.WidgetPasswordDialog;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.net.model.Packet30;
import com.lannedor.c.a.message.ProtocolMessage;

public class EmptyDialogActivity extends BudgetBaseActivity {


    /**
     * Static, so it outlives a single activity instance; showPasswordDialog checks it so that
     * resuming while a dialog is already showing does not stack a second one.
     */
    static WidgetPasswordDialog passwordDialog;
    /**
     * Set to 1 by handleCommError and 5 by showServerDownDialog, and back to 0 when an SMS retry
     * is sent.
     */
    int errorState = 0;
    /**
     * Id returned by MessageSender for the pending charge; 0 means no request is pending, which is
     * why Notify_StatusChanged also requires a positive value.
     */
    long requestId = 0;
    private WaitDialog progressDialog = null;
    protected int appWidgetId = 0;


    /**
     * Runs on every resume, so the widget id is re-read from the launching intent (0 if absent)
     * before the prompt is requested again.
     */
    @Override
    protected void onResume() {
        super.onResume(true);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle data = intent.getExtras();
            if (data != null) {
                appWidgetId = data.getInt("APPWIDGET_ID", 0);
            }
        }
        startPasswordPrompt(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        openedClassId = 67;
        super.onCreate(savedInstanceState, true);

        AppLog.info(EmptyDialogActivity.class, "Start for get user password...");
    }

    private void startPasswordPrompt(Context context) {
        SharedPreferences prefs = UssdPrefsHolder.getPrefs(context);

        showPasswordDialog(context, prefs);
    }

    private void showPasswordDialog(Context context, SharedPreferences prefs) {
        if (passwordDialog == null || !passwordDialog.isShowing()) {
            // The default owner id comes from the widget settings; -1 is used when none is saved.
            int id = prefs.getInt("widget_defOwnerId", -1);
            ArchiveItem archiveItem = AccountOwnerManager.getInstance().getAccount(id);
            String Label = "";
            // Source type 1 labels the dialog with the bank account number; any other type uses
            // the card number found by owner id.
            if (archiveItem.getSourceType() == 1) {
                Label += BankAccountManager.getInstance().getAccountAt(id).getAccountNumber();
            } else {
                Label = SourceManager.getInstance().getCardByOwnerId(id).getCardNumber();
            }

            // The dialog receives the saved charge amount, SIM number and widget id, and its
            // security callback receives this activity, the prefs and the owner record.
            passwordDialog = new WidgetPasswordDialog((Activity) context, Label, new EmptyDialogSecurityCallback(this, context, prefs, archiveItem), false
                    , archiveItem.getSourceType(), prefs.getString("widget_defChargeAmount", ""), prefs.getString("widget_defSimNo", ""), appWidgetId);
            if (archiveItem.getSourceType() == 1)
                ((TextView) passwordDialog.findView(R.id.getPass_txtMsg)).setText(getString(R.string.enter_mobilebank_pass));
            else
                ((TextView) passwordDialog.findView(R.id.getPass_txtMsg)).setText(getString(R.string.enter_second_pass));

            passwordDialog.show();
        }
    }

    /**
     * Every packet gets a fresh transaction sequence, the device id and the password. Type 1 adds
     * the account id with marker "1"; type 2 adds the card id with marker "2" plus the holder's
     * phone, email and address from SourceManager. Any other source type sends no source fields at
     * all.
     */
    final void sendCharge(Context context, final SharedPreferences prefs, int sourceType, String sourceId, String password) {
        sendToAnalyticsEvent("WidgetCharge", "purchaseChargeWithWidget", AppPreferences.getInstance().getCommunicationMethod().toString(), sourceType);

        String sequence = SequenceManager.getInstance().getNextTransactionSequenceString();

        Packet30 packet = MessageFactory.getInstance().newListRecord(sequence);
        packet.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(context));
        packet.getEighth().setValue(password);

        if (sourceType == 1) {
            packet.getFirst().setValue(sourceId);
            packet.getSecond().setValue("1");
        } else if (sourceType == 2) {
            PersonInfo sourceInfo = SourceManager.getInstance().getSourceByName(sourceId);

            // A 16-character id beginning with 627353 is padded with "000" to 19 characters before
            // it goes into the packet; the source lookup just above still uses the unpadded id.
            if (sourceId.startsWith("627353") && sourceId.length() == 16)
                sourceId += "000";
            packet.getFirst().setValue(sourceId);
            packet.getSecond().setValue("2");
            packet.getFifth().setValue(sourceInfo.getPhone());
            packet.getSeventh().setValue(sourceInfo.getEmail());
            packet.getSixth().setValue(sourceInfo.getAddress());
        }
        packet.getFourth().setValue(prefs.getString("widget_defChargeAmount", ""));

        // The charged-phone fields are filled only when the flag is 1, which is also the value
        // used when the preference is missing.
        if (prefs.getInt("defChargedPhoneFlag", 1) == 1) {
            packet.getTenth().setValue(prefs.getString("widget_defSimNo", ""));
            packet.getNinth().setValue("1");
        }
        // The returned id is kept so that later notifications can be matched to this charge.
        requestId = MessageSender.getInstance().sendRequest(packet, 68);

        showProgressDialog(getString(R.string.sending_request));
    }

    void showProgressDialog(String actionTitle) {
        progressDialog = new WaitDialog(this, actionTitle, new EmptyDialogDialogCallback(this));
        progressDialog.show();
        // Non-cancelable, so the user cannot dismiss it while the request is pending; only
        // hideProgressDialog closes it.
        progressDialog.setCancelable(false);
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void closeDialog() {
        hideProgressDialog();
        finish();
    }

    final void exitActivity() {
        hideProgressDialog();
        finish();

        onBackPressed(true);
        onDestroy();
    }


    @Override
    public boolean Notify_MessageReceive(long requestId, ProtocolMessage msg) {
        // Any reply for the pending request closes the wait dialog and finishes the activity; the
        // message is still passed to the base class in every case.
        if (this.requestId == requestId) {
            closeDialog();
        }

        return super.Notify_MessageReceive(requestId, msg);
    }

    @Override
    public void Notify_StatusChanged(long requestId, int code, int status) {
        // Only statuses for the current positive request id are handled here, and other ids go to
        // the base class. Status 2 or 6 goes to handleCommError unless an error dialog is already
        // up, 5 shows the server-down dialog, and 1 closes the activity.
        if (this.requestId == requestId && this.requestId > 0) {
            // send or receive failure
            if ((status == 2 || status == 6) && (commErrorDlg == null || !commErrorDlg.isShowing())) {
                handleCommError(null, status);
                return;
            }
            if (status == 5) {
                // server temporarily down
                showServerDownDialog();
                hideProgressDialog();
            } else if (status == 1) {
                closeDialog();
                status = 6;
            }
        }
        if (requestId != this.requestId)
            super.Notify_StatusChanged(requestId, code, status);
    }

    private void showServerDownDialog() {
        errorState = 5;

        LayoutDialog dialog = new LayoutDialog(this, R.layout.error_temporary_down_dlg, new EmptyDialogDismissListener(this));
        dialog.findView(R.id.btnReturn).setOnClickListener(new EmptyDialogButtonListener((this), dialog));
        dialog.show();
    }

    /**
     * Its only caller passes a null reminder, so it looks up the outbox entry for requestId and
     * then deletes it. It also removes the message and clears requestId before choosing how to
     * recover.
     */
    private void handleCommError(ScheduleWindow reminder, int status) {
        ScheduleWindow current = reminder;
        if (reminder == null)
            current = OutboxManager.getInstance().findReminder(requestId);

        if (reminder == null) {
            // clean up current transaction
            OutboxManager.getInstance().deleteReminderAt(requestId);
            MessageManager.getInstance().removeMessage(requestId);
            requestId = 0;
        }


        errorState = 1;
        hideProgressDialog();

        // Only status 6 under the prefer-GPRS setting is retried: the message is rebuilt from the
        // saved outbox entry's title, given a new sequence and resent over SMS with this activity
        // reattached as listener. Every other case shows the communication-error dialog.
        if (status == 6 && AppPreferences.getInstance().getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS) {
            // retry the request over SMS
            ProtocolMessage message = new ProtocolMessage(current.getTitle(), true);
            Packet30 packet = (Packet30) message.getCommands().get(0);
            packet.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
            requestId = MessageSender.getInstance().sendRequest(packet, 6, CommunicationMode.CM_SMS);
            MessageManager.getInstance().attachListener(requestId, this);
            errorState = 0;
            showProgressDialog(getString(R.string.sending_request));
        } else {
            commErrorDlg = new CommunicationErrorDialog(this, isSMSFinal(), new EmptyDialogCommErrorCallback(this, current), new EmptyDialogCancelListener(this));
            commErrorDlg.show(true);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        openedClassId = 67;
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 1010 is passed on to this activity's caller, and
        // the activity finishes.
        if (requestCode == 1010 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

}
