/*
 * Runs an insurance payment whose details arrive as Intent extras. onCreate checks the extras and
 * shows either a confirmation form or an invalid-data screen; the result paths put a responseCode
 * into a result Intent, then call finish and System.exit. Submitting resolves a source account and
 * password, and submitPayment builds and sends a Packet81 request. Its id is kept in commId, so
 * Notify_MessageReceive and Notify_StatusChanged can tell this request's replies and status
 * changes from others. Replies are routed to success, business-error or password-retry screens by
 * the action MessageCodes maps to getLengthA(), and delivery failures go to handleCommFailure.
 */
package com.lannedor.budget.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.archive.row.ChannelType;
import com.lannedor.budget.archive.row.PayInsuranceRow;
import com.lannedor.budget.archive.row.TransactionStatus;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.export.BudgetRepository;
import com.lannedor.budget.manager.EntryManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.ContinueMessageDialog;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.InsuranceRegistry;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.net.model.Packet81;
import com.lannedor.net.model.Packet82;
import com.lannedor.util.SpinnerManager;

public class ExternalPayInsuranceStep1Ch extends BudgetBaseActivity {

    private Spinner accountSpinner;
    /**
     * Built only in the fromExternalApp branch of showPaymentForm; otherwise it stays null and is
     * passed as null to showUpdateBalanceGuide.
     */
    SpinnerManager accountAdapter;
    /**
     * Filled from EntryManager.getSourceEntries(); null means there are no accounts, and
     * loadAccountsIntoSpinner then offers to add one instead of filling the spinner.
     */
    private Contact[] accounts; // all accounts
    /**
     * Set by onAccountChosen; submitPayment reads its Person details when contactType is 2, so an
     * account must be chosen before such a submit.
     */
    private Contact selectedAccount;
    private String insuranceType;
    /**
     * Read from the launching Intent; contactId may later be replaced by the chosen account's
     * number in onAccountChosen.
     */
    private String controlCode, amount, insuranceCode, infoId, contactId;
    ContinueMessageDialog addAccountDialog;
    /**
     * Last stage reached: 0 while a request is in flight, 1 delivery failure, 2 business error, 3
     * password retry, 4 success, 5 service-down dialog.
     */
    int state = 0;
    /**
     * 1 selects the card fields of a Contact and 2 the person fields, both here and in
     * submitPayment; a missing "ContactType" extra gives -1.
     */
    private int contactType = 1;
    /**
     * True whenever the launching Intent has any action, even an empty one.
     */
    private Boolean fromExternalApp = false;
    /**
     * 0 means no request of ours is outstanding; ids from sendRequest are handled only while they
     * are greater than 0.
     */
    long commId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getString(R.string.title_pay_insurance_step1));
        openedClassId = 69;

        String action = getIntent().getAction();
        if (action != null && !action.equalsIgnoreCase("")) {
            // The analytics event is sent only for a non-empty action.
            sendToAnalyticsEvent("HasAction", action, "externalPayInsuranceStep1", 0);
        }
        contactType = getIntent().getIntExtra("ContactType", -1);
        // The long is turned into a string, so a missing extra yields "-1" rather than null.
        contactId = getIntent().getLongExtra("ContactId", -1) + "";
        Log.i("contactNumber", contactId);

        controlCode = getIntent().getStringExtra("controlCode");
        amount = getIntent().getStringExtra("amount");
        insuranceCode = getIntent().getStringExtra("insuranceCode");
        insuranceType = getIntent().getStringExtra("insuranceType");
        infoId = getIntent().getStringExtra("infoId");
        fromExternalApp = action != null;

        // Any missing or empty extra ends the activity at once with responseCode 1001, before
        // isInputValid runs.
        if (controlCode == null || amount == null || insuranceCode == null || insuranceType == null || infoId == null ||
                controlCode.equals("") || amount.equals("") || insuranceCode.equals("") || insuranceType.equals("") || infoId.equals(""))
            showErrorCode("1001");
        else {
            if (isInputValid()) {
                showPaymentForm();
            } else {
                showInvalidInsuranceScreen();
            }
        }
    }

    /**
     * Checks the formats that later code depends on and returns false at the first failure, which
     * sends onCreate to the invalid-insurance screen. For example, a 16-character control code
     * fails the first test, whatever the other values are.
     */
    private boolean isInputValid() {
        // control code must be exactly 17 characters
        if (controlCode.length() != 17)
            return false;
        if (!FormatUtils.isNumeric(amount))
            return false;
        // Integer.valueOf throws for values above 2147483647, so an amount such as "3000000000" is
        // rejected through the catch even when isNumeric accepts it.
        if (FormatUtils.isNumeric(amount)) {
            try {
                int amountInt = Integer.valueOf(amount);
                if (amountInt < 0) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        // The code must be known to InsuranceRegistry, which showPaymentForm later asks for the
        // title and logo resource.
        if (!InsuranceRegistry.getInstance().hasCode(insuranceCode))
            return false;

        if (insuranceType.equalsIgnoreCase(""))
            return false;
        if (infoId.equalsIgnoreCase(""))
            return false;
        // submitPayment calls Long.parseLong(infoId) for the counter field, so an infoId that does
        // not parse as a long is refused here.
        try {
            Long.parseLong(infoId);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Shows the read-only details taken from the Intent; the source line shows the contactId from
     * the Intent formatted for its contact type.
     */
    private void showPaymentForm() {
        WaitDialog.getInstance(this).dismiss();
        setContentView(R.layout.external_pay_insurance_step1_ch);
        ((TextView) findViewById(R.id.payInsurance_txtSource)).setText(FormatUtils.formatByStyle(contactId, contactType));
        ((TextView) findViewById(R.id.payInsurance_txtControlCode)).setText(controlCode);
        ((TextView) findViewById(R.id.payInsurance_txtAmount)).setText(FormatUtils.formatAmount(amount));
        ((TextView) findViewById(R.id.payInsurance_txtInsuranceName)).setText(InsuranceRegistry.getInstance().getTitle(insuranceCode));
        ((TextView) findViewById(R.id.payInsurance_txtInsuranceType)).setText(insuranceType);
        ((ImageView) findViewById(R.id.insuranceOrganIcon)).setImageResource(InsuranceRegistry.getInstance().getLogoResource(insuranceCode));

        findViewById(R.id.payInsurance_btnOK).setOnClickListener(new ExternalPayInsuranceSubmitClickListener(ExternalPayInsuranceStep1Ch.this));

        // When started with an action, navigation is hidden and the drawer is locked, so the user
        // can only submit or go back. The fixed source line is replaced by a spinner of the user's
        // own accounts.
        if (fromExternalApp) {
            // lock the drawer closed
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // kill all normal actions
            (findViewById(R.id.btnNotification)).setVisibility(View.GONE);
            (findViewById(R.id.btnBackHome)).setVisibility(View.GONE);
            (findViewById(R.id.btnMenu)).setVisibility(View.GONE);
            // prepare spinner
            findViewById(R.id.payInsurance_lytSource).setVisibility(View.GONE);
            findViewById(R.id.lytSpinner).setVisibility(View.VISIBLE);
            accounts = EntryManager.getInstance().getSourceEntries();
            accountSpinner = (Spinner) findViewById(R.id.spnrSource);
            accountAdapter = new SpinnerManager(accountSpinner, R.layout.spinner_account_row, new int[]{
                    R.id.spnAccRow_contact, R.id.spnAccRow_label, R.id.spnAccRow_amount, R.id.spnAccRow_imgIcon, R.id.spnAccRow_currency});
            // Each size is taken from a dimension resource, adjusted by getFontSizeByType and
            // converted from pixels to dp; the currency column uses a different dimension.
            accountAdapter.setTextSize(R.id.spnAccRow_contact, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(this.getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
            accountAdapter.setTextSize(R.id.spnAccRow_label, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(this.getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
            accountAdapter.setTextSize(R.id.spnAccRow_amount, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(this.getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
            accountAdapter.setTextSize(R.id.spnAccRow_currency, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(this.getResources().getDimensionPixelSize(R.dimen.textsize1_table3_value))));
            loadAccountsIntoSpinner();
        }
        // When the form was not opened from another app, accountAdapter is still null at this
        // point.
        if (swipeRefreshLayout != null) {
            showUpdateBalanceGuide(accountAdapter);
            swipeRefreshLayout.setOnRefreshListener(new ExternalPayInsuranceRefreshListener(this));
        }
    }

    /**
     * Uses the same return-to-app layout as the success and business-error screens. The posted
     * runnable fires after 4000 ms whether or not the user taps OK.
     */
    private void showInvalidInsuranceScreen() {
        WaitDialog.getInstance(this).dismiss();
        setContentView(R.layout.return_to_ext_app_process);
        // lock the drawer closed
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // kill all normal actions
        (findViewById(R.id.btnNotification)).setVisibility(View.GONE);
        (findViewById(R.id.btnBackHome)).setVisibility(View.GONE);
        (findViewById(R.id.btnMenu)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.return_to_ext_app_Process_txt)).setText(getString(R.string.message_invalid_insurance_info) + "\n" + getString(R.string.return_to_app));
        new Handler().postDelayed(new ExternalPayInsurance1001Runnable(ExternalPayInsuranceStep1Ch.this), 4000);
        findViewById(R.id.return_to_ext_app_btnOK).setOnClickListener(new ExternalPayInsurance1001ClickListener(ExternalPayInsuranceStep1Ch.this));
    }
    @Override
    public void onBackPressed() {
        // An open drawer on the end side is closed first; otherwise goBack reports responseCode
        // 1002 and exits.
        if (mDrawerLayout.isDrawerOpen(Gravity.END))
            mDrawerLayout.closeDrawer(Gravity.END);
        else
            goBack();
    }

    // accounts management
    final void onAccountChosen() {
        // The tag is the Contact that loadAccountsIntoSpinner stored with each row. Its contactId
        // is the card account number for type 1 and the person number for type 2; any other type
        // leaves contactId unchanged.
        selectedAccount = (Contact) accountAdapter.getSelectedTag();
        contactType = selectedAccount.getContactType();
        if (contactType == 1) {
            contactId = selectedAccount.getCard().getAccountNumber() + "";
        } else if (contactType == 2) {
            contactId = selectedAccount.getPerson().getNumber();
        }

        // When password saving is on and a "security" reminder is active for this contactId, the
        // cached value is submitted without prompting the user.
        if (AppPreferences.getInstance().isAccCardPassSave() && CacheManager.getInstance().isReminderActive("security", contactId)) {
            // get saved password
            String pass = CacheManager.getInstance().getReminderValue("security", contactId);
            submitPayment(pass);
        } else {
            PasswordDialog passwordDlg = new PasswordDialog(this, contactId, new ExternalPayInsuranceSecurityErrorListener(ExternalPayInsuranceStep1Ch.this), false, contactType);
            // Type 2 sources are asked for their second password, so the prompt text is swapped
            // before the dialog is shown.
            if (contactType == 2) {
                TextView txtMsg = (TextView) passwordDlg.findView(R.id.getPass_txtMsg);
                txtMsg.setText(R.string.enter_second_pass);
            }
            passwordDlg.show();
        }
    }

    // region: submit payment
    void submitPayment(String pass) {
        // Each request gets a fresh transaction sequence number and the device id. The fields of
        // the packet are then filled from the Intent values and the chosen source.
        Packet81 cmd = MessageFactory.getInstance().newLabeledRecord(SequenceManager.getInstance().nextTransactionSequence(), DeviceIdGenerator.getInstance().getDeviceId(this));
        cmd.getSecond().setValue(contactType + "");
        // 16-digit numbers with this prefix are padded to 19 digits
        String source = contactId.startsWith("627353") && contactId.length() == 16 ? contactId + "000" : contactId;
        cmd.getFirst().setValue(source);
        cmd.getEighth().setValue(controlCode);
        cmd.getTenth().setValue(insuranceCode);
        cmd.getSeventh().setValue(amount);
        cmd.getCounter().setValue(Long.parseLong(infoId));
        cmd.getSixth().setValue(pass);

        // Records the source type ("1" or "2") under "paybillSourceType" for this contactId. Type
        // 2 also sends cvv2 and expiry from selectedAccount, which must therefore be set.
        if (contactType == 1) {
            CacheManager.getInstance().addReminder("paybillSourceType", contactId, "1");
        } else if (contactType == 2) {
            cmd.getThird().setValue(selectedAccount.getPerson().getCvv2());
            cmd.getFourth().setValue(selectedAccount.getPerson().getExpiryYear());
            cmd.getFifth().setValue(selectedAccount.getPerson().getExpiryMonth());
            CacheManager.getInstance().addReminder("paybillSourceType", contactId, "2");
        }
        // The 500 ms runnable is posted before sending, so it runs after sendRequest has returned.
        scheduleDelayedRefresh();
        // 69 is the same value given to openedClassId. Only a positive id gets a listener;
        // otherwise commId stays non-positive, and the commId > 0 checks in the Notify methods do
        // not treat replies as ours.
        commId = MessageSender.getInstance().sendRequest(cmd, 69);
        if (commId > 0)
            MessageManager.getInstance().attachListener(commId, this);
    }
    // endregion

    @Override
    protected boolean canShowMainMenu() {
        // Hides the main menu for launches from another app, matching the locked drawer in
        // showPaymentForm.
        return !fromExternalApp;
    }

    @Override
    protected boolean isMenuButtonVisible() {
        return !fromExternalApp;
    }

    /**
     * Adds one row for each type 1 or type 2 contact, with the Contact as tag; contacts of other
     * types are skipped. A balance of -1 leaves both the balance and the currency cells blank.
     */
    private void loadAccountsIntoSpinner() {
        if (accounts == null) {
            String message = getString(R.string.manage_accounts_adding_or_account_opening);
            addAccountDialog = new ContinueMessageDialog(this, message, new ExternalPayInsuranceRetryActionListener(this));
            addAccountDialog.show();
        } else {
            String currency = this.getString(R.string.currency);
            for (Contact contact : accounts) {
                if (contact.getContactType() == 1) {
                    accountAdapter.add(new Object[]{FormatUtils.formatByStyle(contact.getCard().getAccountNumber() + "", 1),
                            contact.getCard().getLabel(),
                            contact.getCard().getBalance() == -1 ? "" : FormatUtils.formatThousands(contact.getCard().getBalance()),
                            R.drawable.tejarat_logo, contact.getCard().getBalance() == -1 ? "" : currency}, contact);

                } else if (contact.getContactType() == 2) {
                    accountAdapter.add(new Object[]{FormatUtils.formatByStyle(contact.getPerson().getNumber(), 2),
                            contact.getPerson().getLabel(),
                            contact.getPerson().getBalance() == -1 ? "" : FormatUtils.formatThousands(contact.getPerson().getBalance()),
                            contact.getPerson().getType() == 1 ? R.drawable.icon_card : R.drawable.cart_shetab,
                            contact.getPerson().getBalance() == -1 ? "" : currency}, contact);
                }
            }
            // Selects the first row so that a tag is available when onAccountChosen reads the
            // selection.
            accountSpinner.setSelection(0);
        }
    }

    // communication
    final void scheduleDelayedRefresh() {
        // Posts ExternalPayInsuranceShowDialogRunnable on the main thread 500 ms later; called
        // both before the first send and after an SMS resend.
        new Handler().postDelayed(new ExternalPayInsuranceShowDialogRunnable(ExternalPayInsuranceStep1Ch.this), 500);
    }

    private void handleMessageResult(long e_CommID, ProtocolMessage msg) {
        Packet82 rplRecords_81;
        try {
            // The reply must hold a Packet82 as its first command. A wrong type, an empty list or
            // an exception from checkUpdate all lead to the 2006 error layout, after the outbox
            // entry and the message are dropped.
            rplRecords_81 = (Packet82) msg.getCommands().get(0);
            super.checkUpdate(rplRecords_81);
        } catch (Exception e) {
            OutboxManager.getInstance().deleteReminderAt(commId);
            MessageManager.getInstance().removeMessage(commId);
            commId = 0;
            WaitDialog.getInstance(ExternalPayInsuranceStep1Ch.this).dismiss();
            setContentView(R.layout.error_process);
            ((TextView) findViewById(R.id.errorProcess_txtError)).setText(MessageCodes.getInstance().getDescription(2006));
            return;
        }

        // The code in getLengthA() is mapped to an action. An action other than these three
        // matches no branch, so the screen stays as it was.
        if (MessageCodes.getInstance().getAction(rplRecords_81.getLengthA()) == ActionResult.ACTION_ERROR_PASSWORD) {
            handlePasswordRequired(rplRecords_81, null);
        } else if (MessageCodes.getInstance().getAction(rplRecords_81.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS) {
            handlePaymentError(rplRecords_81);
        } else if (MessageCodes.getInstance().getAction(rplRecords_81.getLengthA()) == ActionResult.ACTION_SUCCESS) {
            handlePaymentSuccess(rplRecords_81);
        }
    }

    /**
     * Drops the outbox entry and the message and clears commId, so later callbacks with this id
     * are passed to the base class.
     */
    private void handlePaymentSuccess(Packet82 rplCommand) {
        OutboxManager.getInstance().deleteReminderAt(commId);
        MessageManager.getInstance().removeMessage(commId);
        commId = 0;
        //save password for next payment
        if (AppPreferences.getInstance().isAccCardPassSave()) {
            String cardOrPAN = rplCommand.getFirst().getValue();
            // A padded 19-character source is cut back to 16 only when SourceManager has no source
            // under the full value. This lets the "security" reminder be found under the same id
            // that onAccountChosen used.
            if (SourceManager.getInstance().getSourceByName(cardOrPAN) == null && cardOrPAN.length() == 19 && cardOrPAN.startsWith("627353")) {
                cardOrPAN = cardOrPAN.substring(0, 16);
            }
            CacheManager.getInstance().markReminderDone("security", cardOrPAN);
        }
        state = 4;
        // After 4000 ms the runnable receives the reply, and the OK button gets the same reply, so
        // either path can finish with the payment result.
        new Handler().postDelayed(new ExternalPayInsuranceDisplayRunnable(ExternalPayInsuranceStep1Ch.this, rplCommand), 4000);
        WaitDialog.getInstance(ExternalPayInsuranceStep1Ch.this).dismiss();
        setContentView(R.layout.return_to_ext_app_process);
        ((TextView) findViewById(R.id.return_to_ext_app_Process_txt)).setText(getString(R.string.payment_successful) + "\n" + getString(R.string.return_to_app));
        findViewById(R.id.return_to_ext_app_btnOK).setOnClickListener(new ExternalPayInsuranceDisplayClickListener(ExternalPayInsuranceStep1Ch.this, rplCommand));
    }

    /**
     * A null window means the call comes from a Notify callback. The pending outbox entry is
     * looked up before it is deleted, so the retry paths below still hold the original request. A
     * non-null window leaves the outbox and commId as they are.
     */
    private void handleCommFailure(ScheduleWindow window, int status) {
        ScheduleWindow pending;
        if (window == null)
            pending = OutboxManager.getInstance().findReminder(commId);
        else
            pending = window;
        if (window == null) {
            OutboxManager.getInstance().deleteReminderAt(commId);
            MessageManager.getInstance().removeMessage(commId);
            commId = 0;
        }
        state = 1;
        WaitDialog.getInstance(ExternalPayInsuranceStep1Ch.this).setFullScreen(true).setListener(new ExternalPayInsuranceBackListener(ExternalPayInsuranceStep1Ch.this)).show();

        // Status 6 under the GPRS-preferred mode resends the same request by SMS: the packet is
        // rebuilt from the pending entry's title and given a new sequence number as its time code.
        // state then returns to 0, as for a first send.
        if (status == 6 && AppPreferences.getInstance().getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS) {
            // auto-retry to send message through sms
            ProtocolMessage msg44 = new ProtocolMessage(pending.getTitle(), true);
            long tranSn = SequenceManager.getInstance().nextTransactionSequence();
            Packet81 cmd81 = (Packet81) msg44.getCommands().get(0);
            cmd81.setTimeCode(tranSn);
            commId = MessageSender.getInstance().sendRequest(cmd81, 69, CommunicationMode.CM_SMS);
            MessageManager.getInstance().attachListener(commId, this);
            state = 0;
            scheduleDelayedRefresh();
        } else {
            // In all other cases the user gets a retry/cancel dialog; the retry handler is given
            // the pending entry so it can resend it.
            commErrorDlg = new CommunicationErrorDialog(ExternalPayInsuranceStep1Ch.this,
                    isSMSFinal(),
                    new ExternalPayInsuranceNetworkErrorHandler(ExternalPayInsuranceStep1Ch.this, pending),
                    new ExternalPayInsuranceCancelListener(ExternalPayInsuranceStep1Ch.this)
            );
            commErrorDlg.show(true);
        }
    }

    /**
     * Shows the description MessageCodes gives for the reply's code. After 4000 ms, or when OK is
     * tapped, the 1003 runnable or listener runs.
     */
    private void handlePaymentError(Packet82 rplCommand) {
        OutboxManager.getInstance().deleteReminderAt(commId);
        MessageManager.getInstance().removeMessage(commId);
        commId = 0;
        state = 2;
        WaitDialog.getInstance(ExternalPayInsuranceStep1Ch.this).dismiss();
        setContentView(R.layout.return_to_ext_app_process);
        ((TextView) findViewById(R.id.return_to_ext_app_Process_txt)).setText(MessageCodes.getInstance().getDescription(rplCommand.getLengthA()) + "\n" + getString(R.string.return_to_app));
        new Handler().postDelayed(new ExternalPayInsurance1003Runnable(ExternalPayInsuranceStep1Ch.this), 4000);
        findViewById(R.id.return_to_ext_app_btnOK).setOnClickListener(new ExternalPayInsurance1003ClickListener(ExternalPayInsuranceStep1Ch.this));
    }

    /**
     * Like handleCommFailure, it reads the pending request before deleting it, so the password
     * listener can resend it with a new password.
     */
    private void handlePasswordRequired(Packet82 rplCommand, ScheduleWindow window) {
        ScheduleWindow pending = window == null ? OutboxManager.getInstance().findReminder(commId) : window;
        if (window == null) {
            OutboxManager.getInstance().deleteReminderAt(commId);
            MessageManager.getInstance().removeMessage(commId);
            commId = 0;
        }
        state = 3;
        WaitDialog.getInstance(ExternalPayInsuranceStep1Ch.this).setFullScreen(true).setListener(new ExternalPayInsuranceBackPressedListener(ExternalPayInsuranceStep1Ch.this)).show();
        String source = rplCommand.getFirst().getValue();
        // Here the cut to 16 also requires the "000" suffix that submitPayment appends.
        if (source.startsWith("627353") && source.length() == 19 && source.endsWith("000"))
            source = source.substring(0, 16);
        // Removes the cached "security" value for this source, so a rejected saved password is not
        // submitted again by onAccountChosen.
        CacheManager.getInstance().removeFirstReminder("security", source);
        PasswordDialog passDlg = new PasswordDialog(ExternalPayInsuranceStep1Ch.this, source,
                new ExternalPayInsurancePasswordListener(ExternalPayInsuranceStep1Ch.this, pending), true, contactType);
        if (contactType == 2) {
            TextView txtMsg = (TextView) passDlg.findView(R.id.getPass_txtMsg);
            txtMsg.setText(R.string.enter_second_pass);
        }
        passDlg.showDialog(true);
    }

    /**
     * Stores the payment in the local archive. Reply code 2000 is recorded as offline with status
     * PENDING, and any other code as online with status SUCCESS.
     */
    private void savePaymentRecord(Packet82 rpl) {
        PayInsuranceRow row = new PayInsuranceRow();
        row.setInsuranceNo(rpl.getThird().getValue());
        row.setTypeCode(insuranceCode);
        row.setInsuranceType(insuranceType);
        row.setTrackNo(rpl.getFourth().getValue());
        row.setIssuer(rpl.getSecond().getValue());
        row.setSize(rpl.getSize().getValue() + "");
        row.setTransactionTime(rpl.formatDate());
        row.setFlag(0);
        String source = rpl.getFirst().getValue();
        if (SourceManager.getInstance().getSourceByName(source) == null && source.length() == 19 && source.startsWith("627353")) {
            source = source.substring(0, 16);
        }
        row.setSource(source);
        if (rpl.getLengthA() == 2000) {
            row.setChannel(ChannelType.offline);
            row.setStatus(TransactionStatus.PENDING);
        } else {
            row.setChannel(ChannelType.online);
            row.setStatus(TransactionStatus.SUCCESS);
        }
        BudgetRepository.getInstance().insert(row);
    }

    /**
     * The caller receives the reply's third field as controlCode (the same value savePaymentRecord
     * stores as the insurance number), the fourth as trackingCode, and responseCode 1000.
     */
    final void finishWithPaymentResult(Packet82 rplRecords_81) {
        savePaymentRecord(rplRecords_81);
        Intent resultData = new Intent();
        resultData.putExtra("controlCode", rplRecords_81.getThird().getValue());
        resultData.putExtra("trackingCode", rplRecords_81.getFourth().getValue());
        resultData.putExtra("responseCode", "1000");
        setResult(Activity.RESULT_OK, resultData);
        finish();
        System.exit(0);
    }

    /**
     * Returns RESULT_CANCELED with the Intent's own controlCode. This class sends 1001 for missing
     * extras and 1002 on back.
     */
    void showErrorCode(String responseCode) {
        Intent resultData = new Intent();
        resultData.putExtra("controlCode", controlCode);
        resultData.putExtra("responseCode", responseCode);
        setResult(Activity.RESULT_CANCELED, resultData);
        finish();
        System.exit(0);
    }

    private void showServiceDownDialog() {
        // state 5 marks that the service-down dialog is on screen.
        state = 5;
        LayoutDialog errDialog = new LayoutDialog(this,
                R.layout.error_temporary_down_dlg,
                new ExternalPayInsuranceDialogDismissListener(this));
        errDialog.findView(R.id.btnReturn).
                setOnClickListener(new ExternalPayInsuranceConfirmClickListener(this, errDialog));
        errDialog.show();
    }

    // region: server callbacks
    @Override
    public boolean Notify_MessageReceive(long e_CommID, ProtocolMessage msg) {
        boolean messageIsProcessed = true;
        // An empty or null message for our outstanding request is a failure with status -1. Since
        // -1 is not 6, it always gets the error dialog, never the SMS resend. Empty messages for
        // other ids are reported as processed without reaching the base class.
        if (msg == null || msg.getCommands() == null || msg.getCommands().size() <= 0) {
            // one of requests failed
            if (e_CommID == commId && commId > 0) {
                handleCommFailure(null, -1);

            }
            return messageIsProcessed;

        } else if (commId == e_CommID) {
            // our request is received
            handleMessageResult(e_CommID, msg);
        } else {
            messageIsProcessed = super.Notify_MessageReceive(e_CommID, msg);
        }
        return messageIsProcessed;
    }

    @Override
    public void Notify_StatusChanged(long e_CommID, int commType, int newStatus) {
        int status = newStatus;
        if (commId == e_CommID && commId > 0) {
            // Statuses 2 and 6 for our request open the failure path only when no communication
            // error dialog is already showing; status 5 opens the service-down dialog.
            if (newStatus == 2 || newStatus == 6) {
                // don't display comm-err-dialog if it is already shown
                if (commErrorDlg == null || !commErrorDlg.isShowing()) {
                    handleCommFailure(null, newStatus);
                    return;
                }
            } else if (newStatus == 5) {
                showServiceDownDialog();
            } else if (newStatus == 1) {
                status = 6;
            }
        }
        // Status changes for other requests are passed to the base class unchanged.
        if (e_CommID != commId)
            super.Notify_StatusChanged(e_CommID, commType, status);
    }
    // endregion

    @Override
    public void goBack() {
        // Going back abandons the payment and reports responseCode 1002 to the caller.
        showErrorCode("1002");
    }

    @Override
    protected boolean showAds() {
        return false;
    }
}
