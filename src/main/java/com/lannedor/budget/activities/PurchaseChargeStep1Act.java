/*
 * Runs the first step of a mobile charge purchase by waiting for the server's reply to a request
 * that has already been sent, identified by requestId. The reply comes either through the
 * launching intent or through MessageManager callbacks, and handleResponse routes it by action
 * code to a password prompt, an error screen or the result screen. The result screen stores a
 * reminder and an archive row, then shows either a top-up receipt or a PIN view with dial, copy,
 * share and delete actions. Every handled outcome drops the pending outbox entry and message and
 * resets requestId to 0. A send timeout while GPRS is preferred resends the same request over SMS
 * under a new id.
 */
package com.lannedor.budget.activities;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.Operator;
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
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.ShareSheet;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.MessageDialog;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.ToastMessage;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.Packet30;
import com.lannedor.net.model.Packet40;

import java.util.List;

/**
 * Shows one pending charge request's reply; the base class supplies the dialogs, analytics helpers
 * and goBack used throughout.
 */
public class PurchaseChargeStep1Act extends BudgetBaseActivity {

    /**
     * Notification id of the request being waited on; 0 means nothing is pending, and listeners
     * are only attached or removed when it is positive.
     */
    long requestId = 0;
    /**
     * Set only in showResult; saveCharge, dialCharge, saveChargeRecord and showChargeInfo all read
     * the reply fields from it.
     */
    private Packet40 purchaseResponse = null;
    /**
     * Screen phase as set here: 0 waiting after an SMS resend, 1 communication error, 2 business
     * error, 3 password prompt, 4 success, 5 service down.
     */
    int chargeState = 0;
    /**
     * Reminder record written by saveCharge; dialCharge and shareChargeCode read its reference for
     * analytics, and onUseChargeChecked only uses it when not null.
     */
    private TransferRecord chargeData;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state, new Boolean[]{true, true, true},
                getString(R.string.title_purchase_charge_step1));
        openedClassId = 6;
        // A reply already carried by the intent is handled at once, with no listener, because the
        // request has finished.
        if (getIntent().hasExtra("ResponseCommand")) {
            requestId = getIntent().getLongExtra("ResponseNotificationID", 0);
            ProtocolMessage message = (ProtocolMessage) getIntent().getSerializableExtra("ResponseCommand");
            handleResponse(requestId, message);
        } else if (getIntent().hasExtra("ResponseSendError")) {
            // A send failure carried by the intent goes through handleCommError with status -1, so
            // it never takes the SMS resend path and always ends in the error dialog.
            requestId = getIntent().getLongExtra("ResponseNotificationID", 0);
            handleCommError(null, -1);

        } else {
            // Otherwise the wait dialog stays up until a callback arrives; with an id of 0 no
            // listener is attached, so no reply can reach this screen.
            showProgress();
            requestId = getIntent().getLongExtra("NotificationID", 0);
            if (requestId > 0) {
                MessageManager.getInstance().attachListener(requestId, this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After any handled reply requestId is already 0, so this only detaches a request that is
        // still outstanding.
        if (requestId > 0) {
            MessageManager.getInstance().removeListener(requestId, PurchaseChargeStep1Act.this);
        }
    }

    /**
     * Full-screen wait dialog whose back action is routed to onBackPressed via handleBackPress.
     */
    void showProgress() {
        WaitDialog.getInstance(this)
                .setFullScreen(true)
                .setListener(this::handleBackPress)
                .show();
    }

    private void setupReturnButton() {
        // Only when the base class reports the SMS path as final does the wait dialog switch to
        // its success state and wire the return button, if the current layout has one.
        if (isSMSFinal()) {
            WaitDialog.getInstance(PurchaseChargeStep1Act.this).showSuccess();
            View returnButton = findViewById(R.id.btnReturn);
            if (returnButton != null) {
                returnButton.setOnClickListener(this::onReturnClick);
            }
        }
    }

    void onReturnClick(View view) {
        goBack();
    }

    /**
     * Builds a reminder record from the reply: third field as title, fourth as numeric priority,
     * fifth as description, sixth as reference, eighth as owner. Status and code both follow
     * isContainer, so 1 gives status 1 and code 1, and 0 gives 0 and 0.
     */
    private void saveCharge(int isContainer) {
        TransferRecord record = new TransferRecord();
        record.setTitle(purchaseResponse.getThird().getValue());
        record.setPriority(Integer.parseInt(purchaseResponse.getFourth().getValue()));
        record.setDescription(purchaseResponse.getFifth().getValue());
        record.setNote(purchaseResponse.formatDate());
        record.setOwner(purchaseResponse.getEighth().getValue());
        record.setReference(purchaseResponse.getSixth().getValue());
        record.setStatus(isContainer);
        record.setCode(isContainer == 1 ? 1 : 0);
        ReminderManager.getInstance().insertReminder(record);
        chargeData = record;
    }

    /**
     * Builds a USSD string from the operator of the third field and the charge code in the fifth;
     * nothing happens when there is no reply or the string is blank.
     */
    private void dialCharge(boolean dual) {
        String number;
        if (purchaseResponse != null) {
            number = Operator.fromCode(purchaseResponse.getThird().getValue())
                    .getChargeUssd(purchaseResponse.getFifth().getValue(), dual);
            if (number.trim().length() > 0) {
                sendToAnalyticsEvent("Charge", "doChage", "" + chargeData.getReference(), 0);
                // Marks the reminder as used before dialing, so it is recorded even if the call
                // screen is left.
                ReminderManager.getInstance().updateReminder(chargeData.getChargeCode(), 1);
                // Uri.encode percent-encodes characters such as # so the dialer receives the whole
                // code.
                String tel = "tel:" + Uri.encode(number);
                Log.i("mbank", "Calling charge USSD");
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(tel));
                startActivity(callIntent);
            }
        }
    }

    @Override
    public boolean Notify_MessageReceive(long notificationID, ProtocolMessage commands) {
        boolean isVisible = false;
        if (requestId == notificationID) {
            handleResponse(notificationID, commands);
            isVisible = true;
        } else {
            isVisible = super.Notify_MessageReceive(notificationID, commands);
        }
        return isVisible;
    }

    @Override
    public void Notify_StatusChanged(long notificationID, int packetType, int status) {
        if (requestId == notificationID && requestId > 0) {
            // When a communication error dialog is already showing, statuses 2 and 6 match none of
            // the branches and are ignored.
            if ((status == 2 || status == 6)
                    && (commErrorDlg == null || !commErrorDlg.isShowing())) {
                handleCommError(null, status);
                return;
            } else if (status == 5) {
                showServiceDownDialog();
            } else if (status == 1) {
                setupReturnButton();
                status = 6;
            }
        }
        // Statuses for other requests are passed to the base class; an id of 0 that equals
        // requestId reaches neither branch.
        if (requestId != notificationID) {
            super.Notify_StatusChanged(notificationID, packetType, status);
        }
    }

    /**
     * Both dismissing this dialog and pressing its button leave the screen; nothing is resent.
     */
    private void showServiceDownDialog() {
        chargeState = 5;
        LayoutDialog downDlg = new LayoutDialog(this, R.layout.error_temporary_down_dlg, this::onDownDialogDismissed);
        View btnRetry = downDlg.findView(R.id.btnReturn);
        btnRetry.setOnClickListener(v -> onDownDialogRetry(downDlg, v));
        downDlg.show();
    }

    private void onDownDialogDismissed(DialogInterface dialog) {
        goBack();
    }

    void onDownDialogRetry(LayoutDialog dialog, View v) {
        dialog.dismiss();
        goBack();
    }

    /**
     * Expects the first command to be a Packet40. Any exception, including an empty list, a
     * different type or a failure in checkUpdate, drops the pending request and shows the process
     * error layout with the description for code 2006.
     */
    private void handleResponse(long notificationID, ProtocolMessage commands) {
        Packet40 packet40;
        try {
            packet40 = (Packet40) commands.getCommands().get(0);
            checkUpdate(packet40);
        } catch (Exception e) {
            OutboxManager.getInstance().deleteReminderAt(requestId);
            MessageManager.getInstance().removeMessage(requestId);
            requestId = 0;
            WaitDialog.getInstance(this).dismiss();
            setContentView(R.layout.error_process);
            ((TextView) findViewById(R.id.errorProcess_txtError)).setText(MessageCodes.getInstance().getDescription(2006));
            return;
        }

        // Action codes other than password error, business error and success leave the wait dialog
        // on screen.
        if (MessageCodes.getInstance().getAction(packet40.getLengthA()) == ActionResult.ACTION_ERROR_PASSWORD){
            showPasswordDialog(packet40, null);
        } else if (MessageCodes.getInstance().getAction(packet40.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS) {
            showErrorProcess(packet40);
        } else if (MessageCodes.getInstance().getAction(packet40.getLengthA()) == ActionResult.ACTION_SUCCESS) {
            showResult(packet40);
        }
    }

    /**
     * With no reminder passed, the stored request is looked up in the outbox before that entry,
     * its message and requestId are cleared; a passed reminder keeps requestId as it is.
     */
    private void handleCommError(ScheduleWindow reminder, int status) {
        final ScheduleWindow pendingRequest;
        if (reminder == null) {
            pendingRequest = OutboxManager.getInstance().findReminder(requestId);
        } else {
            pendingRequest = reminder;
        }
        if (reminder == null) {
            OutboxManager.getInstance().deleteReminderAt(requestId);
            MessageManager.getInstance().removeMessage(requestId);
            requestId = 0;
        }
        chargeState = 1;
        WaitDialog.getInstance(this)
                .setFullScreen(true)
                .setListener(this::handleBackPress)
                .show();
        // On timeout with GPRS preferred, resend the stored request over SMS
        if (status == 6 && AppPreferences.getInstance().getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS) {
            // The request is rebuilt from the stored entry's title, and its first command must be
            // a Packet30.
            ProtocolMessage message = new ProtocolMessage(pendingRequest.getTitle(), true);
            Packet30 p30 = (Packet30) message.getCommands().get(0);
            p30.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
            // requestId is replaced by the new send's id, so later callbacks for the SMS request
            // match this screen.
            requestId = MessageSender.getInstance().sendRequest(p30, 6, CommunicationMode.CM_SMS);
            MessageManager.getInstance().attachListener(requestId, PurchaseChargeStep1Act.this);
            chargeState = 0;
            showProgress();
        } else {
            // The callback receives the pending request so the error dialog can act on it after
            // requestId has been cleared.
            commErrorDlg = new CommunicationErrorDialog(
                    this,
                    isSMSFinal(),
                    new Step1CommCallback(this, pendingRequest),
                    this::onErrorDialogDismissed);
            commErrorDlg.show(true);
        }
    }

    /**
     * Dismissing the error dialog always leaves the screen.
     */
    void onErrorDialogDismissed(DialogInterface dialog) {
        goBack();
    }

    private void showResult(Packet40 packet40) {
        chargeState = 4;
        purchaseResponse = packet40;
        String sourceNumber = purchaseResponse.getFirst().getValue();
        // A 19-digit number with this prefix is cut to its 16-digit card number unless it is a known source
        if (SourceManager.getInstance().getSourceByName(sourceNumber) == null
                && sourceNumber.length() == 19
                && sourceNumber.startsWith("627353")) {
            sourceNumber = sourceNumber.substring(0, 16);
        }
        // When card passwords are saved, the "security" cache entry for the normalized source is
        // marked.
        if (AppPreferences.getInstance().isAccCardPassSave()) {
            CacheManager.getInstance().markReminderDone("security", sourceNumber);
        }

        String opTitleWithLocation = purchaseResponse.getThird().getValue();
        Operator operator = Operator.fromCode(purchaseResponse.getThird().getValue());
        int isContainer = 0;
        // A seventh field of "1" selects the top-up receipt layout; any other value selects the
        // PIN layout. Both branches save the reminder before building the view.
        if (purchaseResponse.getSeventh().getValue().equalsIgnoreCase("1")) {
            isContainer = 1;

            saveCharge(isContainer);

            final String mobileNumber = purchaseResponse.getSixth().getValue();
            WaitDialog.getInstance(this).dismiss();
            // Reuses the archive detail layout, relabelling the code row as the mobile number and
            // the serial row as the tracking number from the eighth field.
            setContentView(R.layout.archive_details_charge);
            findViewById(R.id.success).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.txtChargeCodeTitle)).setText(getString(R.string.mobile_fa));
            findViewById(R.id.txtChargeCodeTitle).setContentDescription(getString(R.string.en_mobile_num));

            ((TextView) findViewById(R.id.txtChargeCode)).setText(mobileNumber);

            ((TextView) findViewById(R.id.txtChargeSerialTitle)).setText(getString(R.string.track_no));
            findViewById(R.id.txtChargeSerialTitle).setContentDescription(getString(R.string.en_track_no));

            ((TextView) findViewById(R.id.txtChargeSerial)).setText(purchaseResponse.getEighth().getValue());
            // The second field must be numeric; it selects how the source number is formatted.
            int sourceType = Integer.parseInt(purchaseResponse.getSecond().getValue());
            ((TextView) findViewById(R.id.txtSource))
                    .setText(FormatUtils.formatByStyle(sourceNumber, sourceType));
            ((TextView) findViewById(R.id.txtDate))
                    .setText(FormatUtils.formatDateTime(purchaseResponse.formatDate(), false));

            // A top-up receipt has no delete action here, unlike the PIN view.
            findViewById(R.id.btnDelete).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.txtOperator)).setCompoundDrawablesWithIntrinsicBounds(0, operator.getIconRes(), 0, 0);
            ((TextView) findViewById(R.id.txtOperator)).setText(operator.getTitle());
            ((TextView) findViewById(R.id.txtAmount)).setText(FormatUtils.formatThousands(Long
                    .parseLong(purchaseResponse.getFourth().getValue())));
            // Sends the mobile number, not a charge code, to showChargeInfo together with the
            // tracking number.
            findViewById(R.id.btnSend).setOnClickListener(v -> showChargeInfo(mobileNumber, v));

        } else {
            saveCharge(isContainer);

            final String chargeCode = purchaseResponse.getFifth().getValue();
            WaitDialog.getInstance(this).dismiss();
            setContentView(R.layout.purchase_charge_step1);
            ((TextView) findViewById(R.id.pCharge_txtChargeCode)).setText(chargeCode);
            ((TextView) findViewById(R.id.pCharge_txtChargeSerial)).setText(purchaseResponse.getEighth().getValue());
            ((TextView) findViewById(R.id.pCharge_txtOperator)).setCompoundDrawablesWithIntrinsicBounds(0, 0, operator.getIconRes(), 0);
            ((TextView) findViewById(R.id.pCharge_txtOperator)).setText(operator.getTitle());
            ((TextView) findViewById(R.id.pCharge_txtAmount)).setText(FormatUtils.formatThousands(Long
                    .parseLong(purchaseResponse.getFourth().getValue())));
            // Tapping the code area copies the PIN.
            findViewById(R.id.pCharge_lytChargeCode).setOnClickListener(v -> copyChargeCode(chargeCode, v));
            ((CheckBox) findViewById(R.id.chkChargeUsed)).setOnCheckedChangeListener(this::onUseChargeChecked);
            // Dial buttons are only active when the operator supports the default mode; the second
            // dial button also needs support for mode false. The normal button dials with true,
            // the second with false.
            if (operator.supportsMode(Operator.getDefaultMode())) {
                if (operator.supportsMode(false)) {
                    findViewById(R.id.pCharge_btnDoWonderfulCharge).setOnClickListener(this::onDoWonderfulChargeClick);
                } else {
                    findViewById(R.id.pCharge_btnDoWonderfulCharge).setVisibility(View.GONE);
                }
                findViewById(R.id.pCharge_btnDoCharge).setOnClickListener(this::onDoChargeClick);
                findViewById(R.id.pCharge_btnDoCharge).setEnabled(true);
                final View btnOtherApps = findViewById(R.id.pCharge_btnAlignDoChargeOther);
                // The external action carries the PIN and the raw third field; its button is shown
                // only when some installed activity can handle it, and clicking it toggles a
                // second button.
                final Intent intent = new Intent("tmbUseCharge");
                intent.putExtra("extraChargeCode", chargeCode);
                intent.putExtra("extraOperatorType", opTitleWithLocation);
                if (canHandleIntent(intent)) {
                    btnOtherApps.setOnClickListener(v -> onOtherAppsClick(intent, v));
                    btnOtherApps.setVisibility(View.VISIBLE);
                }
            } else {
                // Operators without default-mode support get a disabled dial button and no second
                // one.
                findViewById(R.id.pCharge_btnDoCharge).setEnabled(false);
                findViewById(R.id.pCharge_btnDoWonderfulCharge).setVisibility(View.GONE);
            }
            findViewById(R.id.pCharge_Send).setOnClickListener(v -> showPinDialog(chargeCode, v));
            findViewById(R.id.pCharge_btnDelete).setOnClickListener(v -> confirmDeleteCharge(chargeCode, v));
        }

        // Clearing the pending request here also means onDestroy has nothing to detach.
        OutboxManager.getInstance().deleteReminderAt(requestId);
        MessageManager.getInstance().removeMessage(requestId);
        requestId = 0;
        // Purchase analytics: the label depends on the layout, the amount is the fourth field, and
        // the operator is the raw third field for a PIN or the title derived from the mobile
        // number for a top-up.
        sendPurchaseToAnalyticsECommerce("Charge",
                isContainer == 1 ? "TOPUP_NORMAL" : "PIN_NORMAL",
                purchaseResponse.getFourth().getValue(),
                isContainer == 0 ? purchaseResponse.getThird().getValue()
                        : Operator.fromMobileNumber(purchaseResponse.getSixth().getValue()).getTitle(),
                "" + purchaseResponse.getTimeCode());

        // The archive row id (or -1 when no reply is stored) is handed to the export button.
        final int recId = saveChargeRecord(isContainer);
        findViewById(R.id.btnSaveInOtherApps).setOnClickListener(new ExportClickListener2(PurchaseChargeStep1Act.this, recId));
    }

    /**
     * Despite the parameter name, this receives the mobile number; the shared text pairs it with
     * the tracking number under their labels.
     */
    void showChargeInfo(final String chargeCode, View view) {
        ShareSheet.getInstance(this)
                .withPurchaseLink()
                .share(getString(R.string.charge_top_up), getString(R.string.charge_top_up_mobile_no) + ":\n" + chargeCode + "\n"
                        + getString(R.string.track_no) + ":\n" + purchaseResponse.getEighth().getValue());
    }

    void copyChargeCode(final String chargeCode, View view) {
        // From API 11 the content ClipboardManager with ClipData is used; older devices use the
        // text ClipboardManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            final android.content.ClipData clipData = ClipData.newPlainText("Charge code", chargeCode);
            clipboardManager.setPrimaryClip(clipData);
        } else {
            final android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(chargeCode);
        }
        // The toast appears at the code view's window position rather than in the default place.
        int[] location = new int[2];
        View viewRoot = findViewById(R.id.pCharge_txtChargeCode);
        viewRoot.getLocationInWindow(location);
        ToastMessage toast = new ToastMessage(getString(R.string.copied));
        toast.showAt(location[0], location[1], Toast.LENGTH_SHORT);
    }

    void onUseChargeChecked(CompoundButton compoundButton, boolean b) {
        // Only checking the box acts: the reminder is marked used and the screen closes;
        // unchecking does nothing.
        if (b) {
            if (chargeData != null) {
                updateChargeStatus(chargeData);
            }
            goBack();
        }
    }

    void onDoChargeClick(View view) {
        dialCharge(true);
    }

    void onDoWonderfulChargeClick(View view) {
        dialCharge(false);
    }

    void onOtherAppsClick(Intent intent, View view) {
        toggleOtherAppsButton(intent);
    }

    void showPinDialog(final String chargeCode, View view) {
        ShareSheet.getInstance(this)
                .withPurchaseLink()
                .share(getString(R.string.charge_pin), getString(R.string.charge_pin) + ":\n" + chargeCode);
    }

    void confirmDeleteCharge(String chargeCode, View notUsed) {
        new MessageDialog(
                PurchaseChargeStep1Act.this,
                getString(R.string.q_delete_charge),
                0,
                new Step1TagCallback(this, chargeCode)).show();
    }

    /**
     * Each click flips the second button between GONE and VISIBLE, setting its listener again each
     * time it is shown.
     */
    private void toggleOtherAppsButton(final Intent intent) {
        final View btnOtherApps = PurchaseChargeStep1Act.this.findViewById(R.id.pCharge_btnDoChargeOthers);
        if (btnOtherApps.getVisibility() == View.GONE) {
            btnOtherApps.setVisibility(View.VISIBLE);
            btnOtherApps.setOnClickListener(v -> shareChargeCode(intent, v));
        } else {
            btnOtherApps.setVisibility(View.GONE);
        }
    }

    void shareChargeCode(Intent intent, View view) {
        // Logs analytics, then lets the user choose which app receives the PIN intent.
        sendToAnalyticsEvent("Charge", "doChageInOtherApps", "" + chargeData.getReference(), 0);
        startActivity(Intent.createChooser(
                intent, getString(R.string.use_in_other_apps)));
    }

    /**
     * True when at least one activity matches with MATCH_DEFAULT_ONLY.
     */
    private boolean canHandleIntent(Intent intent) {
        PackageManager packageManager = this.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && list.size() > 0;
    }

    /**
     * Clears the pending request, then shows the error description; any exception while building
     * the screen is swallowed and the screen stays as far as it got.
     */
    private void showErrorProcess(Packet40 packet40) {
        chargeState = 2;
        OutboxManager.getInstance().deleteReminderAt(requestId);
        MessageManager.getInstance().removeMessage(requestId);
        requestId = 0;
        try {
            WaitDialog.getInstance(this).dismiss();
            setContentView(R.layout.error_process);
            // The second field decides the extra hint: for code 1001 with a second field of 2, a
            // newline and the purchase_charge_with_acc text are appended to the description.
            boolean withAccount = Integer.parseInt(packet40.getSecond().getValue()) == 2;
            int errorCode = packet40.getLengthA();
            ((TextView) findViewById(R.id.errorProcess_txtError))
                    .setText(MessageCodes.getInstance().getDescription(errorCode)
                            + (errorCode == 1001 && withAccount ? "\n" + getString(R.string.purchase_charge_with_acc) : ""));
        } catch (Exception x) {

        }
    }

    /**
     * Takes and clears the pending request the same way as handleCommError, and keeps the
     * looked-up entry so the password callback can resend it.
     */
    private void showPasswordDialog(final Packet40 packet40, ScheduleWindow reminder) {
        final ScheduleWindow taskWindow;
        if (reminder == null) {
            taskWindow = OutboxManager.getInstance().findReminder(requestId);
        } else {
            taskWindow = reminder;
        }
        if (reminder == null) {
            OutboxManager.getInstance().deleteReminderAt(requestId);
            MessageManager.getInstance().removeMessage(requestId);
            requestId = 0;
        }

        chargeState = 3;
        WaitDialog.getInstance(this).setFullScreen(true)
                .setListener(this::handleBackPress)
                .show();
        String source = packet40.getFirst().getValue();
        // Unlike showResult, this cut does not consult SourceManager and also needs the number to
        // end in "000"; for example, a 19-character number with the prefix ending in 000 becomes
        // its first 16 characters.
        if (source.startsWith("627353") && source.length() == 19 && source.endsWith("000"))
            source = source.substring(0, 16);
        // The cached "security" entry for that source is removed before the user is asked again.
        CacheManager.getInstance().removeFirstReminder("security", source);
        // A second field of "2" opens the dialog in mode 2 and changes its prompt to the
        // second-password text; any other value uses mode 1.
        PasswordDialog passwordDialog = new PasswordDialog(
                PurchaseChargeStep1Act.this,
                source, new PurchaseChargeStep1Callback(this, taskWindow), true,
                packet40.getSecond().getValue().equalsIgnoreCase("2") ? 2 : 1);
        if (packet40.getSecond().getValue().equalsIgnoreCase("2")) {
            ((TextView) passwordDialog.findView(R.id.getPass_txtMsg)).setText(R.string.enter_second_pass);
        }
        passwordDialog.showDialog(true);
    }

    void handleBackPress() {
        onBackPressed();
    }

    /**
     * Writes one archive row from the stored reply and returns its id cast to int, or -1 when
     * there is no reply.
     */
    private int saveChargeRecord(int type) {
        int result = -1;
        if (purchaseResponse != null) {
            ChargeRow chargeData = new ChargeRow();
            // Source type "1" stores the first field as is, "2" applies the same 16-digit cut as
            // showResult, and any other type stores no source.
            if (purchaseResponse.getSecond().getValue().equalsIgnoreCase("1")) {
                chargeData.setSource(purchaseResponse.getFirst().getValue());
            } else if (purchaseResponse.getSecond().getValue().equalsIgnoreCase("2")) {
                String sourceNumber = purchaseResponse.getFirst().getValue();
                if (SourceManager.getInstance().getSourceByName(sourceNumber) == null
                        && sourceNumber.length() == 19
                        && sourceNumber.startsWith("627353")) {
                    sourceNumber = sourceNumber.substring(0, 16);
                }
                chargeData.setSource(sourceNumber);
            }
            chargeData.setAmount(purchaseResponse.getFourth().getValue());
            chargeData.setDate(purchaseResponse.formatDate());
            // New rows start with state 0 and take the layout kind as type.
            chargeData.setState(0);
            chargeData.setOperatorCode(purchaseResponse.getThird().getValue());
            chargeData.setTrackingNo(purchaseResponse.getEighth().getValue());
            chargeData.setChargeCode(purchaseResponse.getFifth().getValue());
            chargeData.setMobileNumber(purchaseResponse.getSixth().getValue());
            chargeData.setType(type);
            result = (int) BudgetRepository.getInstance().insert(chargeData);
        }
        return result;
    }

    /**
     * Marks the reminder for this charge code as used, the same update dialCharge makes before
     * dialing.
     */
    private void updateChargeStatus(final TransferRecord record) {
        ReminderManager.getInstance().updateReminder(record.getChargeCode(), 1);
    }

    @Override
    protected boolean showAds() {
        return false;
    }
}
