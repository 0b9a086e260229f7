/*
 * Second step of a money transfer: waits for the reply to a pending transfer message and routes it
 * to a password prompt, a business error screen, or local storage followed by a receipt view.
 * onCreate has three entry paths: a reply delivered in the intent, a send error, or a fresh wait
 * on the message id from the NotificationID extra, registered with MessageManager. notificationId
 * is the shared state that ties listener registration, outbox reminder and message cleanup
 * together, and each handler that ends the wait resets it to 0. On success, destination details
 * cached in CacheManager are read back and deleted, and the transfer is inserted into
 * BudgetRepository and shown. On the receipt the user can label the destination and save it;
 * checking the box opens the save screen when the activity pauses.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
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
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.AccountOwnerManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.export.BudgetRepository;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.RankedEntry;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.model.TransferTarget;
import com.lannedor.budget.archive.row.ChannelType;
import com.lannedor.budget.archive.row.TransactionStatus;
import com.lannedor.budget.archive.row.TransferItem;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.SaveAccountAct;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.budget.util.CardBankInfo;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.ShareSheet;
import com.lannedor.net.model.DataBlockA;
import com.lannedor.net.model.DataBlockB;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.ui.PersianTextInputLayout;

public class TransferMoneyStep2Act extends TransactionStatusActivity implements MessageListener {

    private static final int REQUEST_CODE_SAVE_ACCOUNT = 1050;
    /**
     * Values for flowState. The handlers below set 1 on a communication error, 2 on a business
     * error, 3 on a password error, 4 once the transfer is stored and 5 when the service is down;
     * handleCommError sets 0 again when it resends by SMS.
     */
    private final int flowCalcel = 1;
    private final int flowProcessError = 2;
    private final int flowSecurityError = 3;
    private final int canceled = 4;
    private final int flowTimeOut = 5;

    /**
     * Id of the pending message this screen waits for. 0 means none; the listener is attached and
     * removed only for positive ids.
     */
    long notificationId = 0;
    private String contactType;
    private String destinationNumber;
    private String amount;
    private String trackingNumber;
    private String identityNo;
    private String holderName;
    private String description;
    private String cardNumber;
    /**
     * resolveAccountLabel sets this to false when it shows the prefilled label editor and true
     * when it hides it. openSaveAccount launches the save screen only while it is false.
     */
    private boolean canSaveAccount = true;
    int flowState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getString(R.string.title_transfer_step2));
        openedClassId = 2;
        // A reply or a send error can arrive in the intent instead of through the listener. In
        // those cases the handler runs at once and no listener is attached.
        if (getIntent().hasExtra("ResponseCommand")) {
            notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
            ProtocolMessage mes = (ProtocolMessage) getIntent().getSerializableExtra("ResponseCommand");
            handleResponse(notificationId, mes);
        } else if (getIntent().hasExtra("ResponseSendError")) {
            notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
            handleCommError(null, -1);
        } else {
            // Only the wait dialog is shown here. The message being awaited is identified by the
            // NotificationID extra read on the next line.
            sendTransferRequest();
            notificationId = getIntent().getLongExtra("NotificationID", 0);
            // With a missing or zero extra no listener is attached, so callbacks for this transfer
            // never reach this screen.
            if (notificationId > 0)
                MessageManager.getInstance().attachListener(notificationId, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the attach in onCreate. Handlers that reset the id to 0 skip this removal.
        if (notificationId > 0) {
            MessageManager.getInstance().removeListener(notificationId, this);
        }
    }

    /**
     * Full-screen wait dialog whose back handling goes to TransferStep2BackListener.
     * handleCommError reuses it after it resends by SMS.
     */
    final void sendTransferRequest() {
        WaitDialog.getInstance(this).setFullScreen(true).setListener(new TransferStep2BackListener(this)).show();
    }

    /**
     * Called on status 1 for the current message. It changes the screen only when the inherited
     * isSMSFinal() is true, and then the wait dialog's return button goes back through
     * TransferStep2BackClickListener.
     */
    private void setupReturnButton() {
        if (isSMSFinal()) {
            WaitDialog.getInstance(this).showSuccess();
            View button = findViewById(R.id.btnReturn);
            if (button != null)
                button.setOnClickListener(new TransferStep2BackClickListener(this));
        }
    }

    /**
     * Uses exceptions for control flow. Any throw, including a NumberFormatException from parsing
     * the number or a null field, lands in the catch, which hides the label editor and shows the
     * plain destination name. Reaching the end shows the editor prefilled with a suggested label.
     * The editor is hidden if the destination is already a saved account or source, belongs to a
     * charity owner, already has a non-empty label, or already has exactly the suggested label.
     */
    private void resolveAccountLabel() {
        try {
            RankedEntry sessionSheba;
            sessionSheba = ShebaManager.getInstance().getShebaByName(destinationNumber);
            // Contact type "1" with at most 13 characters is handled as an account number.
            // Everything else takes the card branch below.
            if (contactType.equals("1") && destinationNumber.length() <= 13) {
                if (BankAccountManager.getInstance().getAccountById(Long.parseLong(destinationNumber)) != null)
                    throw new Exception();
                if (sessionSheba != null) {
                    // The saved entry's weight is used as the key into AccountOwnerManager.
                    if (AccountOwnerManager.getInstance().getAccount(sessionSheba.getWeight()).getType() == TransferTarget.charity)
                        throw new Exception();
                    if (!(sessionSheba.getLabel() == null || sessionSheba.getLabel().equals("")))
                        throw new Exception();
                    if (holderName.equalsIgnoreCase(sessionSheba.getLabel()))
                        throw new Exception();
                }
                canSaveAccount = false;
                EditText edtAccountLabel = (EditText) findViewById(R.id.transfer_money_edtAccountLabel);
                edtAccountLabel.setText(holderName);
                edtAccountLabel.setSelection(holderName.length());
            } else {
                PersonInfo sessionSource = SourceManager.getInstance().getSourceByName(destinationNumber);
                CardBankInfo cardBankInfo = CardBankInfo.getInstance();
                String bankName = cardBankInfo.getBankName(destinationNumber, this);
                String name = holderName;
                // With a bank name B and holder H the suggestion becomes "B - H". An empty bank
                // name leaves just H.
                if (!bankName.equalsIgnoreCase(""))
                    name = bankName + " - " + name;
                if (sessionSource != null)
                    throw new Exception();
                if (sessionSheba != null) {
                    if (AccountOwnerManager.getInstance().getAccount(sessionSheba.getWeight()).getType() == TransferTarget.charity)
                        throw new Exception();
                    // An existing label equal to the bank name plus one space counts as empty
                    // here, the same as null or "".
                    if (!(sessionSheba.getLabel() == null || sessionSheba.getLabel().equals("") || sessionSheba.getLabel().equalsIgnoreCase(bankName + " ")))
                        throw new Exception();
                    if (name.equalsIgnoreCase(sessionSheba.getLabel()))
                        throw new Exception();
                }
                canSaveAccount = false;
                EditText edtAccountLabel = (EditText) findViewById(R.id.transfer_money_edtAccountLabel);
                edtAccountLabel.setText(name);
                edtAccountLabel.setSelection(name.length());
            }
            // Reached only when no check threw, so the label editor replaces the name text view.
            findViewById(R.id.transfer_money_lytAccountLabel).setVisibility(View.VISIBLE);
            findViewById(R.id.txtDestName).setVisibility(View.GONE);
        } catch (Exception e) {
            canSaveAccount = true;
            findViewById(R.id.transfer_money_lytAccountLabel).setVisibility(View.GONE);
            findViewById(R.id.txtDestName).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs from onPause when the save checkbox is checked. ContactType is added only for "1" or
     * "2". The typed label and the holder name go along as the label and the recommended label.
     */
    private void openSaveAccount() {
        if (!canSaveAccount) {
            Intent resultIntent = new Intent(this, SaveAccountAct.class);
            if (contactType.equals("1"))
                resultIntent.putExtra("ContactType", 1);
            else if (contactType.equals("2"))
                resultIntent.putExtra("ContactType", 2);
            resultIntent.putExtra("Number", destinationNumber);
            resultIntent.putExtra("Label", ((EditText) findViewById(R.id.transfer_money_edtAccountLabel)).getText().toString());
            resultIntent.putExtra("recommendedLabel", holderName);
            startActivityForResult(resultIntent, REQUEST_CODE_SAVE_ACCOUNT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set again before super, as in onCreate.
        openedClassId = 2;
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SAVE_ACCOUNT:
                // Any result from the save screen, including a cancel, returns through goBack.
                goBack();
        }
    }

    @Override
    public boolean Notify_MessageReceive(long id, ProtocolMessage message) {
        boolean processed = true;
        if (message != null && message.getCommands() != null && message.getCommands().size() > 0) {
            if (notificationId == id)
                handleResponse(id, message);
            else {
                processed = super.Notify_MessageReceive(id, message);
            }
        } else if (id == notificationId && notificationId > 0)
            handleCommError(null, -1);
        return processed;
    }

    @Override
    public void Notify_StatusChanged(long id, int messageSequence, int status) {
        int stat = status;
        if (notificationId == id && notificationId > 0) {
            if ((status == 2 || status == 6) && (commErrorDlg == null || !commErrorDlg.isShowing())) {
                handleCommError(null, status);
                return;
            } else if (status == 5)
                showServiceDown();
            else if (status == 1) {
                setupReturnButton();
                stat = 6;
            }
        }
        // Only statuses for other ids are passed on to the superclass.
        if (id != notificationId)
            super.Notify_StatusChanged(id, messageSequence, stat);
    }

    /**
     * Marks the flow as timed out and shows the temporary-down layout. Cancelling it and its
     * return button each have their own listener.
     */
    private void showServiceDown() {
        flowState = flowTimeOut;
        LayoutDialog layoutDialog =
                new LayoutDialog(this, R.layout.error_temporary_down_dlg, new TransferStep2CancelDialogListener(this));
        layoutDialog.findView(R.id.btnReturn)
                .setOnClickListener(new TransferStep2ActionClickListener(this, layoutDialog));
        layoutDialog.show();
    }

    /**
     * The parameter shadows the field, so the cleanup uses this.notificationId. A reply that is
     * not a DataBlockB, or has no commands, lands in the catch and shows generic error 2006.
     */
    private void handleResponse(long notificationId, ProtocolMessage message) {
        DataBlockB transResponse;
        try {
            // Any failure in the cast, the list access or checkUpdate leads to the cleanup below.
            transResponse = (DataBlockB) message.getCommands().get(0);
            checkUpdate(transResponse);
        } catch (Exception e) {
            // Removes the outbox reminder and the stored message before the id is reset to 0.
            // After that, callbacks for the old id no longer match and are passed to the
            // superclass.
            OutboxManager.getInstance().deleteReminderAt(this.notificationId);
            MessageManager.getInstance().removeMessage(this.notificationId);
            this.notificationId = 0;
            WaitDialog.getInstance(this).dismiss();
            setContentView(R.layout.error_process);
            ((TextView) findViewById(R.id.errorProcess_txtError))
                    .setText(MessageCodes.getInstance().getDescription(2006));
            return;
        }
        // The reply's getLengthA value is the result code passed to MessageCodes. An action other
        // than these three leaves the wait dialog as it is.
        if (MessageCodes.getInstance().getAction(transResponse.getLengthA()) == ActionResult.ACTION_ERROR_PASSWORD)
            handlePasswordError(transResponse, null);
        else if (MessageCodes.getInstance().getAction(transResponse.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS)
            showProcessError(transResponse);
        else if (MessageCodes.getInstance().getAction(transResponse.getLengthA()) == ActionResult.ACTION_SUCCESS)
            storeTransferResult(transResponse);
    }

    /**
     * With a null schedule, the outbox reminder for the current id is looked up before it is
     * deleted and the id is reset. That order matters, because deleting first would lose the retry
     * data. A schedule passed in leaves the outbox and the id untouched.
     */
    private void handleCommError(ScheduleWindow schedule, int status) {
        ScheduleWindow sched = schedule != null ? schedule
                : OutboxManager.getInstance().findReminder(notificationId);
        if (schedule == null) {
            OutboxManager.getInstance().deleteReminderAt(this.notificationId);
            MessageManager.getInstance().removeMessage(this.notificationId);
            this.notificationId = 0;
        }
        flowState = flowCalcel;
        WaitDialog.getInstance(this).setFullScreen(true).setListener(new TransferStep2CommErrorBackListener(this))
                .show();
        // Status 6 under a GPRS preference resends the same request by SMS instead of showing the
        // error dialog. Any other case offers a retry through CommunicationErrorDialog with the
        // saved schedule.
        if (status == 6 && (AppPreferences.getInstance().getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS)) {
            ProtocolMessage mes = new ProtocolMessage(sched.getTitle(), true);
            // The resent request gets a new time code. The cached identity, number and name are
            // moved from the old schedule's start time to this code.
            long timeCode = SequenceManager.getInstance().nextTransactionSequence();
            String sessionIdentityNo = CacheManager.getInstance().findReminder("transferIdentityNo", "" + sched.getStartTime());
            CacheManager.getInstance().deleteReminder("transferIdentityNo", "" + sched.getStartTime());
            // The identity is re-added only when it is non-empty. Number and name are re-added
            // even when null.
            if (sessionIdentityNo != null && !sessionIdentityNo.equals(""))
                CacheManager.getInstance().addReminder("transferIdentityNo", "" + timeCode, sessionIdentityNo);
            String cacheNumber = CacheManager.getInstance().findReminder("transferHolderNumber", "" + sched.getStartTime());
            CacheManager.getInstance().deleteReminder("transferHolderNumber", "" + sched.getStartTime());
            CacheManager.getInstance().addReminder("transferHolderNumber", "" + timeCode, cacheNumber);
            String cacheName = CacheManager.getInstance().findReminder("transferHolderName", "" + sched.getStartTime());
            CacheManager.getInstance().deleteReminder("transferHolderName", "" + sched.getStartTime());
            CacheManager.getInstance().addReminder("transferHolderName", "" + timeCode, cacheName);
            Log.i("mbank", "cacheIdentity:" + sessionIdentityNo);
            Log.i("mbank", "cacheName:" + cacheName);
            Log.i("mbank", "cacheNumber:" + cacheNumber);
            DataBlockA transfer = (DataBlockA) mes.getCommands().get(0);
            transfer.setTimeCode(timeCode);
            // The new message id replaces the old one, so listener callbacks and later cleanup
            // follow the resent request.
            notificationId = MessageSender.getInstance().sendRequest(transfer, 2, CommunicationMode.CM_SMS);
            MessageManager.getInstance().attachListener(notificationId, this);
            // Back to the normal waiting flow.
            flowState = 0;
            sendTransferRequest();
        } else {
            commErrorDlg = new CommunicationErrorDialog(this, isSMSFinal(),
                    new TransferStep2ErrorListener(this, sched), new TransferStep2CancelListener(this));
            commErrorDlg.show(true);
        }
    }

    /**
     * sequence is the row id returned by saveTransferLocally. The loaded row is cast to
     * TransferItem before it is shown.
     */
    public void showArchiveDetails(int sequence) {
        WaitDialog.getInstance(this).dismiss();
        setContentView(R.layout.archive_details_transfer);
        showTransferDetails((TransferItem) BudgetRepository.getInstance().loadById((long) sequence, 1));
    }

    /**
     * A number of 16 or 19 characters gets display style 2 and any other length gets style 1. For
     * example, a 16-digit source uses style 2 and a 13-digit account uses style 1. The destination
     * style also picks the checkbox text and the label hint.
     */
    private void showTransferDetails(final TransferItem item) {
        // Stores the shown row in the inherited session field.
        session = item;
        showSlideInAnimation();
        String identityNumber = item.getSourceNumber();
        int sourceStyle = identityNumber.length() == 16 || identityNumber.length() == 19 ? 2 : 1;
        String destination = item.getDestinationNumber();
        int destinationStyle = destination.length() == 16 || destination.length() == 19 ? 2 : 1;
        findViewById(R.id.success).setVisibility(View.VISIBLE);
        findViewById(R.id.btnDelete).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txtSource))
                .setText(FormatUtils.formatByStyle(identityNumber, sourceStyle));
        ((TextView) findViewById(R.id.txtAmount)).setText(FormatUtils.formatAmount(item.getAmount()));
        ((TextView) findViewById(R.id.txtDestNumber))
                .setText(FormatUtils.formatByStyle(destination, destinationStyle));
        ((TextView) findViewById(R.id.txtDestName)).setText(item.getDestinationName());
        ((TextView) findViewById(R.id.txtPayCode)).setText(item.getPayCode());
        ((TextView) findViewById(R.id.txtDocNo)).setText(item.getDocumentNumber());
        ((TextView) findViewById(R.id.txtDate)).setText(FormatUtils.formatDateTime(item.getDate(), false));
        // Online transfers always read as successful. Offline ones show their stored state through
        // updateStatus.
        if (item.getChannelType() == ChannelType.online) {
            findViewById(R.id.statusImgBtn).setVisibility(View.GONE);
            TextView txtStatus = (TextView) findViewById(R.id.txtType);
            txtStatus.setText(R.string.successful);
        } else {
            updateStatus(item.getState());
        }
        findViewById(R.id.btnSend).setOnClickListener(view -> shareReceipt(item, view));
        // A saved state of 1 switches the export button text to the renewed wording.
        if (item.getSavedState() == 1) {
            ((TextView) findViewById(R.id.btnSaveInOtherApps)).setText(getString(R.string.renewed_save));
            findViewById(R.id.btnSaveInOtherApps).setContentDescription(getString(R.string.en_renewed_save));
        }
        findViewById(R.id.btnSaveInOtherApps).setOnClickListener(exportClickListener);
        // Relies on destinationNumber, contactType and holderName set by storeTransferResult, so
        // this must run after it.
        resolveAccountLabel();
        EditText edtAccountLabel = (EditText) findViewById(R.id.transfer_money_edtAccountLabel);
        CheckBox chkAccountLabel = (CheckBox) findViewById(R.id.transfer_money_chkAccountLabel);
        EditText edtNote = (EditText) findViewById(R.id.edtNote);
        chkAccountLabel.setText(destinationStyle == 1 ? getString(R.string.add_acc_to_destinations)
                                                      : getString(R.string.add_card_to_destinations));
        ((PersianTextInputLayout) findViewById(R.id.transfer_money_inputEdtAccountLabel))
                .setHint(destinationStyle == 1 ? getString(R.string.account_holder_title)
                                               : getString(R.string.card_holder_title));
        chkAccountLabel.setOnCheckedChangeListener(new TransferStep2CheckedListener(this, chkAccountLabel, edtAccountLabel));
        findViewById(R.id.transfer_money_chkAccount)
                .setOnClickListener(view -> toggleAccountLabel(edtAccountLabel, chkAccountLabel, edtNote, view));
        edtNote.setOnFocusChangeListener(new TransferStep2FocusListener(this, edtNote));
        edtNote.addTextChangedListener(new NoteTextWatcher(this, item));
        // A Description extra from the intent replaces the note text. Setting it fires
        // NoteTextWatcher, which was added just before.
        if (getIntent().hasExtra("Description"))
            edtNote.setText(String.valueOf(getIntent().getStringExtra("Description")));
        // Clearing and then requesting focus moves the cursor into the note field even if it
        // already had focus.
        edtNote.clearFocus();
        edtNote.requestFocus();
    }

    void shareReceipt(TransferItem item, View savedInOtherApps) {
        ShareSheet.getInstance(this).share(getString(R.string.receipt_transfer), item.getReceiptText());
    }

    /**
     * Returns the label area to its unchecked-checkbox state. The label input and the button
     * become INVISIBLE, which keeps their layout space. Focus moves to the note, whose keyboard
     * action becomes Done.
     */
    final void toggleAccountLabel(EditText edtAccountLabel, CheckBox chkAccountLabel, EditText edtNote, View v) {
        edtAccountLabel.clearFocus();
        edtAccountLabel.invalidate();
        chkAccountLabel.setVisibility(View.VISIBLE);
        chkAccountLabel.setChecked(false);
        findViewById(R.id.transfer_money_inputEdtAccountLabel).setVisibility(View.INVISIBLE);
        findViewById(R.id.transfer_money_chkAccount).setVisibility(View.INVISIBLE);
        edtNote.clearFocus();
        edtNote.requestFocus();
        edtNote.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * The reply supplies the tracking number (extra), the source card (tag), the amount (duration)
     * and the contact type (mode).
     */
    private void storeTransferResult(DataBlockB transferResult) {
        flowState = canceled;
        trackingNumber = transferResult.getExtra().getValue();
        cardNumber = transferResult.getTag().getValue();
        // Unknown 19-digit card numbers with this prefix are stored by their first 16 digits
        if (SourceManager.getInstance().getSourceByName(cardNumber) == null && cardNumber.length() == 19 && cardNumber.startsWith("627353"))
            cardNumber = cardNumber.substring(0, 16);
        // When card PINs are being saved, the security reminder for the card key is marked done.
        if (AppPreferences.getInstance().isAccCardPassSave())
            CacheManager.getInstance().markReminderDone("security", cardNumber);

        amount = "" + transferResult.getDuration();
        contactType = "" + transferResult.getMode();

        // Number and identity are cached under the request's time code and the holder name under
        // the destination number. Each is deleted once read, so a repeated reply finds nothing.
        destinationNumber = CacheManager.getInstance().findReminder("transferHolderNumber", "" + transferResult.getTimeCode());
        CacheManager.getInstance().deleteReminder("transferHolderNumber", "" + transferResult.getTimeCode());
        holderName = CacheManager.getInstance().findReminder("transferHolderName", destinationNumber);
        CacheManager.getInstance().deleteReminder("transferHolderName", destinationNumber);
        identityNo = CacheManager.getInstance().findReminder("transferIdentityNo", "" + transferResult.getTimeCode());
        CacheManager.getInstance().deleteReminder("transferIdentityNo", "" + transferResult.getTimeCode());
        // Without a cached number the reply's destination is used. A 19-character value with this
        // prefix that ends in "000" is cut to its first 16 characters.
        if (destinationNumber == null || destinationNumber.equalsIgnoreCase("")) {
            destinationNumber = transferResult.getDestination().getValue();
            if (destinationNumber.length() == 19 && destinationNumber.startsWith("627353") && destinationNumber.endsWith("000"))
                destinationNumber = destinationNumber.substring(0, 16);
        }
        // For accounts, Long.valueOf drops leading zeros, so "000123" becomes "123".
        if (contactType.equalsIgnoreCase("1") && destinationNumber.length() != 0 && destinationNumber.length() <= 13)
            destinationNumber = "" + Long.valueOf(destinationNumber);
        description = transferResult.getNote().getValue();
        // The pending message is finished before the row is saved, so later callbacks for it no
        // longer match this screen.
        OutboxManager.getInstance().deleteReminderAt(notificationId);
        MessageManager.getInstance().removeMessage(notificationId);
        notificationId = 0;
        // getLengthB is the status that decides between an offline pending row and an online
        // successful one.
        int result = saveTransferLocally(transferResult.getLengthB(), transferResult.formatDate());
        showArchiveDetails(result);
    }

    /**
     * Ends the wait for a business rejection and shows the code's description on the error layout.
     */
    private void showProcessError(DataBlockB transferResult) {
        flowState = flowProcessError;
        OutboxManager.getInstance().deleteReminderAt(notificationId);
        MessageManager.getInstance().removeMessage(notificationId);
        notificationId = 0;
        WaitDialog.getInstance(this).dismiss();
        setContentView(R.layout.error_process);
        ((TextView) findViewById(R.id.errorProcess_txtError))
                .setText(MessageCodes.getInstance().getDescription(transferResult.getLengthA()));
    }

    /**
     * Same cleanup rule as handleCommError: a null schedule means the outbox reminder is fetched
     * and then deleted. The schedule goes to the security listener so the request can be sent
     * again after a new PIN.
     */
    private void handlePasswordError(DataBlockB transferResult, ScheduleWindow schedule) {
        ScheduleWindow sched = schedule != null ? schedule
                : OutboxManager.getInstance().findReminder(notificationId);
        if (schedule == null) {
            OutboxManager.getInstance().deleteReminderAt(notificationId);
            MessageManager.getInstance().removeMessage(notificationId);
            notificationId = 0;
        }
        flowState = flowSecurityError;
        WaitDialog.getInstance(this).setFullScreen(true)
                .setListener(new TransferStep2SecurityBackListener(this)).show();
        // The PIN is kept under the card number as stored, as in storeTransferResult.
        String securityKey = transferResult.getTag().getValue();
        if (SourceManager.getInstance().getSourceByName(securityKey) == null && securityKey.length() == 19 && securityKey.startsWith("627353"))
            securityKey = securityKey.substring(0, 16);
        // Resets the cached security entry for the card key so a wrong stored PIN is not used
        // again.
        CacheManager.getInstance().resetReminder("security", securityKey);
        // The dialog gets the untrimmed card value from the reply and the reply's mode.
        PasswordDialog passwordDialog = new PasswordDialog(this, transferResult.getTag().getValue(),
                new TransferStep2SecurityListener(this, sched), true, transferResult.getMode());
        passwordDialog.showDialog(true);
    }

    /**
     * Builds the archive row from the fields filled in by storeTransferResult. Status 2000 or 1000
     * stores an offline, pending transfer and any other status an online, successful one. Saved
     * state starts at 0.
     */
    private int saveTransferLocally(int status, String date) {
        TransferItem item = new TransferItem();
        item.setSourceNumber(cardNumber);
        item.setDate(date);
        item.setAmount(amount);
        item.setTrackingNumber(trackingNumber);
        item.setSavedState(0);
        item.setDestinationNumber(destinationNumber);
        item.setDestinationName(holderName);
        item.setDescription(description);
        item.setIdentityNo(identityNo);
        if (status == 2000 || status == 1000) {
            item.setChannelType(ChannelType.offline);
            item.setStatus(TransactionStatus.PENDING);
        } else {
            item.setChannelType(ChannelType.online);
            item.setStatus(TransactionStatus.SUCCESS);
        }
        // The repository's id is narrowed to int for showArchiveDetails.
        return (int) BudgetRepository.getInstance().insert(item);
    }

    @Override
    protected boolean showAds() {
        return false;
    }

    @Override
    protected void onPause() {
        // The checkbox exists only after the receipt layout is shown. If it is checked when the
        // screen pauses, the save screen opens, and its result returns through goBack.
        if (findViewById(R.id.transfer_money_chkAccountLabel) != null)
            if (((CheckBox) findViewById(R.id.transfer_money_chkAccountLabel)).isChecked())
                openSaveAccount();
        super.onPause();
    }
}
