/*
 * Drives the result screen of a charity payment. onCreate does one of three things: handles a
 * response passed in the intent, handles a send error passed in the intent, or shows a wait dialog
 * and registers with MessageManager for the pending request under notificationId. handleResponse
 * dispatches on the action that MessageCodes maps the record's code to. A password error reopens
 * the password dialog, a business error shows an error layout, and a success is copied into
 * fields, saved as a CharityRow and shown as archive details. Status callbacks can lead to
 * handleCommError, which may resend over SMS under a fresh sequence number. These paths delete the
 * outbox reminder and message and reset notificationId to 0, and the payee name is carried between
 * steps in CacheManager under "transferHolderName".
 */
package com.lannedor.budget.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.R;
import com.lannedor.budget.TransactionStatusActivity;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageListener;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.export.BudgetRepository;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.archive.row.ChannelType;
import com.lannedor.budget.archive.row.CharityRow;
import com.lannedor.budget.archive.row.TransactionStatus;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.ShareSheet;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.CountedRecord;
import com.lannedor.net.model.DataBlockB;
import com.lannedor.net.model.DateRecord;
import com.lannedor.net.model.GroupRecord;

/**
 * This activity shows result of charity operation (both success or error)
 */
public class CharityStep1Act extends TransactionStatusActivity implements MessageListener {

    /**
     * The card fields below are filled by handleSuccess and read by saveArchiveRecord. Despite its
     * name, cardYear is the value stored as the record's amount.
     */
    private String cardNumber;
    private String cardYear;
    private String cardMonth;
    private String cardOwnerName;
    private String cardAccountName;
    private String transferHolderName;
    /**
     * Taken from the success record's extra value and saved as the archive record's tracking code.
     */
    private String trackingCode;
    private int resultCode;
    /**
     * The id of the notification whose result this activity handles; 0 when
     * there is none.
     */
    long notificationId = 0;
    /**
     * Set to 0 while waiting or after a resend, 1 on a communication error, 2 on a business error,
     * 3 on a password error, 4 on success and 5 when the service-down dialog is shown.
     */
    int screenState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(
                savedInstanceState,
                new Boolean[]{true, true, true},
                this.getString(R.string.title_charity_step2));
        openedClassId = 10;
        ProtocolMessage message = null;
        // The intent selects the entry mode: a delivered response, a send failure, or neither,
        // which means the request is still pending.
        if (getIntent().hasExtra("ResponseCommand")) {
            // Get the ID of the request for which this method is called.
            notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
            // Get the received message.
            message = (ProtocolMessage) getIntent().getSerializableExtra("ResponseCommand");
            handleResponse(notificationId, message);
        } else if (getIntent().hasExtra("ResponseSendError")) {
            notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
            // Passing -1 as the status can never match 6, so a send failure always ends in the
            // communication error dialog and never in an SMS resend.
            handleCommError(null, -1);
        } else {
            sendCharityRequest();
            // The id is read after the wait dialog is shown. A listener is attached only for a
            // positive id, because 0 means there is no request to follow.
            notificationId = getIntent().getLongExtra("NotificationID", 0);
            if (notificationId > 0)
                MessageManager.getInstance().attachListener(notificationId, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the attach in onCreate. After any handled result notificationId is 0, so nothing
        // is removed.
        if (notificationId > 0)
            MessageManager.getInstance().removeListener(notificationId, this);
    }

    /**
     * Shows the full screen wait dialog while the request is being processed.
     */
    final void sendCharityRequest() {
        WaitDialog.getInstance(this)
                .setFullScreen(true)
                .setListener(new CharityStep1BackCallback(this))
                .show();
    }

    private void setupReturnButton() {
        // The return button is only wired when the flow ends over SMS. Otherwise the screen is
        // left unchanged.
        if (isSMSFinal()) {
            WaitDialog.getInstance(CharityStep1Act.this).showSuccess();
            View retButton = findViewById(R.id.btnReturn);
            if (retButton != null)
                retButton.setOnClickListener(new CharityStep1BackClick(this));
        }
    }

    @Override
    public boolean Notify_MessageReceive(long notificationID, ProtocolMessage message) {
        // Only messages for this screen's request are handled here. All others go to the base
        // class.
        if (notificationId == notificationID) {
            handleResponse(notificationID, message);
            return true;
        } else
            return super.Notify_MessageReceive(notificationID, message);
    }

    @Override
    public void Notify_StatusChanged(long notificationId, int oldStatus, int newStatus) {
        // Only status changes for this screen's own positive id are acted on. Status 2 or 6 goes
        // to handleCommError, 5 shows the service-down dialog, and 1 sets up the return button.
        if (CharityStep1Act.this.notificationId == notificationId
                && (notificationId > 0)) {
            // communication failure, unless its error dialog is already shown
            if ((newStatus == 2 || newStatus == 6)
                    && (commErrorDlg == null || !commErrorDlg.isShowing())) {
                handleCommError(null, newStatus);
                return;
            }
            if (newStatus == 5) {
                showServiceDownDialog();
            } else if (newStatus == 1) {
                setupReturnButton();
                newStatus = 6;
            }
        }
        // Status changes for other requests are passed to the base class.
        if (notificationId != CharityStep1Act.this.notificationId)
            super.Notify_StatusChanged(notificationId, oldStatus, newStatus);
    }

    private void showServiceDownDialog() {
        // The dialog's own return button is bound to dismiss it through CharityStep1DismissClick.
        screenState = 5;
        final LayoutDialog dlg = new LayoutDialog(this,
                R.layout.error_temporary_down_dlg,
                new CharityStep1DialogCallback(this));
        dlg.findView(R.id.btnReturn).setOnClickListener(new CharityStep1DismissClick(this, dlg));
        dlg.show();
    }

    /**
     * This method handles the received response message. It is responsible
     * for the different responses (success/error) and shows the appropriate
     * message to the user.
     *
     * @param recordID The notificationId of the request this response belongs to
     * @param message  The message which contains the returned records
     */
    private void handleResponse(long recordID, ProtocolMessage message) {
        DateRecord input = null;
        // A null message, an empty command list, a first command that is not a DateRecord, or a
        // failure in checkUpdate all land in the catch. The catch drops the request and shows the
        // error layout with the text for code 2006.
        try {
            input = (DateRecord) message.getCommands().get(0);
            // check whether upgrade is needed
            super.checkUpdate(input);
        } catch (Exception x) {
            OutboxManager.getInstance().deleteReminderAt(notificationId);
            MessageManager.getInstance().removeMessage(notificationId);
            notificationId = 0;
            WaitDialog.getInstance(CharityStep1Act.this).dismiss();
            setContentView(R.layout.error_process);
            TextView errTxt = (TextView) findViewById(R.id.errorProcess_txtError);
            errTxt.setText(MessageCodes.getInstance().getDescription(2006));
            return;
        }
        /* The case if the response is an error occurred for wrong password */
        if (MessageCodes.getInstance().getAction(input.getLengthA()) == ActionResult.ACTION_ERROR_PASSWORD) {
            handlePasswordError(input, null);
        /* The case if the response is a business error */
        } else if (MessageCodes.getInstance().getAction(input.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS) {
            showProcessError(input);
        /* The success case */
        } else if (MessageCodes.getInstance().getAction(input.getLengthA()) == ActionResult.ACTION_SUCCESS) {
            handleSuccess(input);
        }
    }

    /**
     * Handles a communication error: resends the request via SMS when GPRS is
     * preferred, otherwise shows the communication error dialog.
     *
     * @param window the reminder of the request or <code>null</code> to look it up
     * @param sts    the status that caused the error
     */
    private void handleCommError(ScheduleWindow window, int sts) {
        ScheduleWindow current;
        // The reminder must be looked up before deleteReminderAt removes it. Its start time and
        // title are needed below.
        if (window == null)
            current = OutboxManager.getInstance().findReminder(notificationId);
        else
            current = window;
        if (window == null) {
            OutboxManager.getInstance().deleteReminderAt(notificationId);
            MessageManager.getInstance().removeMessage(notificationId);
            notificationId = 0;
        }
        // The payee name is read and removed under the old reminder's start time. It is then
        // handed to either the resend or the retry callback.
        String name = CacheManager.getInstance().getReminderValue("transferHolderName", "" + current.getStartTime());
        CacheManager.getInstance().deleteReminder("transferHolderName", "" + current.getStartTime());
        screenState = 1;
        WaitDialog.getInstance(this)
                .setFullScreen(true)
                .setListener(new CharityStep1BackPressCallback(this))
                .show();
        // Only status 6 with a GPRS preference resends. Status 2, and -1 from onCreate, go to the
        // error dialog.
        if (sts == 6 && AppPreferences.getInstance().getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS) {
            // The request is rebuilt from the reminder's title. Its first command must be a
            // GroupRecord to receive the new time code.
            ProtocolMessage message = new ProtocolMessage(current.getTitle(), true);
            long tCode = SequenceManager.getInstance().nextTransactionSequence();
            // The name is re-cached under the new sequence number, which becomes the request's
            // time code. handleSuccess reads it back with "" + record.getTimeCode(), so both keys
            // must be built the same way.
            CacheManager.getInstance().addReminder("transferHolderName", "" + tCode, name);
            Log.i("mbank", "retry:cacheName:" + name);
            GroupRecord comm3 = (GroupRecord) message.getCommands().get(0);
            comm3.setTimeCode(tCode);
            // The SMS send returns the new request id. Attaching the listener lets its response
            // reach Notify_MessageReceive here.
            notificationId = MessageSender.getInstance().sendRequest(comm3, 10, CommunicationMode.CM_SMS);
            MessageManager.getInstance().attachListener(notificationId, this);
            screenState = 0;
            this.sendCharityRequest();
        } else {
            // The retry callback gets the reminder and the payee name, so a retry can rebuild the
            // same request.
            commErrorDlg = new CommunicationErrorDialog(this,
                    isSMSFinal(),
                    new CharityStep1RetryCallback(this, current, name),
                    new CharityStep1CancelListener(this));
            commErrorDlg.show(true);
        }
    }

    /**
     * Loads the archive record with the given ID and shows its details.
     *
     * @param id The ID of the archive record
     */
    public void showArchiveDetails(int id) {
        // The wait dialog is dismissed before the content view is replaced. The record is loaded
        // with type 4 and cast to CharityRow.
        WaitDialog.getInstance(this).dismiss();
        setContentView(R.layout.archive_details_charity);
        bindArchiveDetails((CharityRow) BudgetRepository.getInstance()
                .loadById((long) id, 4));
    }

    /**
     * Binds the archive record to the archive details view.
     *
     * @param record The archive record
     */
    private void bindArchiveDetails(CharityRow record) {
        // The loaded row is kept as the activity's session, which the export listener can read.
        this.session = record;

        showSlideInAnimation();

        final View classResultTxt = findViewById(R.id.success);
        classResultTxt.setVisibility(View.VISIBLE);

        final View delBtn = findViewById(R.id.btnDelete);
        delBtn.setVisibility(View.GONE);
        String acc = record.getSourceAccount();
        // The length picks the display style. For example, a 16- or 19-character account uses
        // style 2, while a 13-character one uses style 1.
        int accType = acc.length() != 16 && acc.length() != 19 ? 1 : 2;
        final TextView sourceTxt = (TextView) findViewById(R.id.txtSource);
        sourceTxt.setText(FormatUtils.formatByStyle(acc, accType));

        final TextView amountTxt = (TextView) findViewById(R.id.txtAmount);
        amountTxt.setText(FormatUtils.formatAmount(record.getAmount()));

        final TextView descriptionTxt = (TextView) findViewById(R.id.txtDestName);
        descriptionTxt.setText(record.getAltName());

        final TextView trackingTxt = (TextView) findViewById(R.id.txtDocNo);
        trackingTxt.setText(record.getTrackNo());

        final TextView timestampTxt = (TextView) findViewById(R.id.txtDate);
        timestampTxt.setText(FormatUtils.formatDateTime(record.getTimestamp(), false));

        // Online payments always show "successful" with no status image. Offline ones show their
        // stored status through updateStatus.
        if (record.getPayer() == ChannelType.online) {
            (findViewById(R.id.statusImgBtn)).setVisibility(View.GONE);
            final TextView statusText = (TextView) findViewById(R.id.txtType);
            statusText.setText(R.string.successful);
        } else {
            updateStatus(record.getPayee());
        }

        final View sendBtn = findViewById(R.id.btnSend);
        sendBtn.setOnClickListener(view -> shareReceipt(record, view));
        // Export state 1 means the receipt was already exported, so the save button is relabelled
        // with the renewed text.
        if (record.getExportState() == 1) {
            final TextView exportText = ((TextView) findViewById(R.id.btnSaveInOtherApps));
            exportText.setText(getString(R.string.renewed_save));
            findViewById(R.id.btnSaveInOtherApps).setContentDescription(this.getString(R.string.en_renewed_save));
        }
        final View exportBtn = findViewById(R.id.btnSaveInOtherApps);
        exportBtn.setOnClickListener(exportClickListener);

        final EditText note = (EditText) findViewById(R.id.edtNote);
        note.setOnFocusChangeListener(new CharityStep1NoteFocusListener(this, note));
        note.addTextChangedListener(new NoteTextWatcher(this, record));
        // Clearing and then requesting focus makes the note field's focus listener fire when the
        // details are shown.
        note.clearFocus();
        note.requestFocus();
    }

    void shareReceipt(final CharityRow record, View origin) {
        // The receipt text of the row is passed to the share sheet under the charity receipt
        // title.
        ShareSheet.getInstance(this).share(this.getString(R.string.receipt_charity), record.getReceipt());
    }

    /**
     * Called when the response is successful.
     *
     * @param record The received record that must be converted to its concrete type
     */
    private void handleSuccess(DateRecord record) {
        CountedRecord input = null;
        screenState = 4;
        DataBlockB input2;
        int recordType;
        // The success payload comes in two shapes. CountedRecord is type 2 and DataBlockB is type
        // 1, and each field below is read from whichever shape arrived.
        if (record instanceof CountedRecord) {
            input = (CountedRecord) record;
            input2 = null;
            recordType = 2;
        } else {
            input2 = (DataBlockB) record;
            recordType = 1;
        }
        resultCode = record.getLengthA();
        cardNumber = (recordType == 2) ? (input.getData().getValue())
                : (input2.getTag().getValue());
        // A 19-character number with this prefix that is not a known source is cut to its first 16
        // characters. For example, a 19-digit number not found by getSourceByName keeps only 16
        // digits.
        if (SourceManager.getInstance().getSourceByName(cardNumber) == null && cardNumber.length() == 19 && cardNumber.startsWith("627353")) {
            cardNumber = cardNumber.substring(0, 16);
        }
        // When card passwords are saved, the cached "security" entry for this card is marked done.
        if (AppPreferences.getInstance().isAccCardPassSave())
            CacheManager.getInstance().markReminderDone("security", cardNumber);
        trackingCode = record.getExtra().getValue();
        cardYear = ((recordType == 2) ? (input.getEnd()) : (input2.getDuration())) + "";
        cardMonth = ((recordType == 2) ? (input.getCount()) : (input2.getMode())) + "";
        cardOwnerName = ((recordType == 2) ? ("" + input.getStart()) : (input2
                .getNote().getValue()));
        cardAccountName = ((recordType == 2) ? (input.getTail().getValue())
                : (input2.getDestination().getValue()));
        // The key is the record's time code. This matches the sequence number a resend cached the
        // name under.
        transferHolderName = CacheManager.getInstance().getReminderValue("transferHolderName", "" + record.getTimeCode());
        CacheManager.getInstance().deleteReminder("transferHolderName", "" + record.getTimeCode());
        OutboxManager.getInstance().deleteReminderAt(notificationId);
        MessageManager.getInstance().removeMessage(notificationId);
        notificationId = 0;
        // getLengthB decides online or offline in saveArchiveRecord. The new row's id drives the
        // details screen.
        int bID = saveArchiveRecord(record.getLengthB());
        showArchiveDetails(bID);
    }

    private void showProcessError(DateRecord record) {
        // The request is dropped before the error is shown, so later status changes for it are
        // ignored.
        screenState = 2;
        OutboxManager.getInstance().deleteReminderAt(notificationId);
        MessageManager.getInstance().removeMessage(notificationId);
        notificationId = 0;
        WaitDialog.getInstance(CharityStep1Act.this).dismiss();
        setContentView(R.layout.error_process);
        TextView errTxt = (TextView) findViewById(R.id.errorProcess_txtError);
        errTxt.setText(MessageCodes.getInstance().getDescription(record.getLengthA()));
    }

    /**
     * Handles a wrong password response and asks for the card password again.
     *
     * @param record The received record
     * @param window The reminder of the request or <code>null</code> to look it up
     */
    private void handlePasswordError(DateRecord record, ScheduleWindow window) {
        ScheduleWindow current;
        // Same lookup-before-delete order as in handleCommError, because start time and reminder
        // are needed afterwards.
        if (window == null)
            current = OutboxManager.getInstance().findReminder(notificationId);
        else
            current = window;
        if (window == null) {
            OutboxManager.getInstance().deleteReminderAt(notificationId);
            MessageManager.getInstance().removeMessage(notificationId);
            notificationId = 0;
        }
        String name = CacheManager.getInstance().getReminderValue("transferHolderName", "" + current.getStartTime());
        CacheManager.getInstance().deleteReminder("transferHolderName", "" + current.getStartTime());
        screenState = 3;
        WaitDialog.getInstance(CharityStep1Act.this)
                .setFullScreen(true)
                .setListener(new CharityStep1PasswordErrorBackCallback(this))
                .show();
        int dataType = 1;
        String cardNo;
        // dataType tells PasswordDialog which record shape the card number came from: 2 for
        // CountedRecord, 1 otherwise.
        if (record instanceof CountedRecord) {
            dataType = 2;
            cardNo = ((CountedRecord) record).getData().getValue();
        } else
            cardNo = ((DataBlockB) record).getTag().getValue();
        // The first cached "security" entry for this card is removed before the password is asked
        // for again.
        CacheManager.getInstance().removeFirstReminder("security", cardNo);
        new PasswordDialog(CharityStep1Act.this, cardNo,
                new CharityStep1SecurityCallback(this, current, name),
                true, dataType).showDialog(true);
    }

    /**
     * This method saves the new archive record to DB.
     */
    private int saveArchiveRecord(int recordSize) {

        final CharityRow record = new CharityRow();

        // Fields map onto the row as stored. The card number becomes the source account, and
        // cardYear becomes the amount.
        record.setSourceAccount(cardNumber); /* Source account */
        record.setAmount(cardYear); /* Amount */
        record.setTrackingCode(trackingCode); /* Tracking code */
        record.setDate(FormatUtils.toTimestamp(System.currentTimeMillis())); /* Date, as CharityDetailsAct keeps it */
        record.setExportState(0);

        record.setDestOwner(cardOwnerName); /* DestOwner */
        record.setAltName(transferHolderName); /* AltName */
        record.setDestAccount(cardAccountName); /* DestAcc */
        /* Set records Payer and Payee */
        if (recordSize == 2000 || recordSize == 1000) {
            /* OffLine Operation */
            record.setPayer(ChannelType.offline);
            // Record sizes 1000 and 2000 are saved as offline and pending. Any other value is
            // saved as online and successful.
            record.setPayee(TransactionStatus.PENDING);
        } else {
            /* OnLine Operation */
            record.setPayer(ChannelType.online);
            record.setPayee(TransactionStatus.SUCCESS);
        }
        final long bID = BudgetRepository.getInstance().insert(record);
        // The repository's long id is narrowed to int for showArchiveDetails.
        return (int) bID;

    }
}
