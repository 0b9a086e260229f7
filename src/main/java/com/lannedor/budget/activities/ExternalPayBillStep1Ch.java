/*
 * Carries out a bill payment requested by another app. It reads the bill id, payment id and source
 * from the launching intent, validates them and shows a confirmation screen with the amount and
 * the issuing organization. When the intent has an action, the user picks the paying account or
 * card from a spinner. confirmSource then either reuses a cached password or asks for one before
 * submitPayment builds and sends the payment packet. Replies and status changes for the stored
 * request id go to the success, business-error, wrong-password, server-down or communication-error
 * handling, each recording its outcome in payState. finishWithSuccess and showErrorCode set a
 * result for the caller, finish and end the process with System.exit.
 */
package com.lannedor.budget.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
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
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.EntryManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.export.BudgetRepository;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.model.RequestCodes;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.archive.row.ChannelType;
import com.lannedor.budget.archive.row.PayBillRow;
import com.lannedor.budget.archive.row.TransactionStatus;
import com.lannedor.budget.util.BillHelper;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.NotificationHelper;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.ContinueMessageDialog;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.net.model.PanelBlock;
import com.lannedor.net.model.StampBlock;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.util.SpinnerManager;

import java.util.List;

public class ExternalPayBillStep1Ch extends BudgetBaseActivity {
    private String billId;
    private String paymentId;
    /**
     * Starts at 1 but is overwritten from the intent's ContactType extra (-1 when missing) and
     * again from the selected spinner entry.
     */
    private int sourceType = 1;
    private Spinner sourceSpinner;
    /**
     * Kept as a string; from the intent it is the ContactId long, so a missing extra becomes "-1".
     */
    private String sourceId;
    private Contact selectedAccount;
    SpinnerManager accountAdapter;
    private Contact[] accounts;
    ContinueMessageDialog accountsDialog;
    /**
     * Outcome of the last attempt: 0 sending or retrying, 1 communication error, 2 business error,
     * 3 wrong password, 4 success, 5 server down.
     */
    int payState = 0;

    /**
     * True whenever the launching intent has an action, even an empty one; it locks the drawer,
     * hides navigation and the main menu, and switches the source row to a spinner.
     */
    private Boolean hasAction = false;

    /**
     * Id of the pending payment request, or 0 when none; each handler resets it after clearing the
     * outbox entry and message.
     */
    long requestId = 0;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getString(R.string.title_paybill_step1));
        openedClassId = 24;

        String action = getIntent().getAction();


        if (action != null && !action.equalsIgnoreCase(""))
            sendToAnalyticsEvent("HasAction", action, "externalPayBillStep1", 0);

        // The extras are read before validation; only BillId and PaymentId are checked, while the
        // source may come from the spinner later.
        sourceType = getIntent().getIntExtra("ContactType", -1);
        sourceId = getIntent().getLongExtra("ContactId", -1) + "";
        Log.i("contactNumber", sourceId);
        billId = getIntent().getStringExtra("BillId");
        paymentId = getIntent().getStringExtra("PaymentId");
        hasAction = action != null;
        // Missing or empty ids end the activity at once with response code 1001; otherwise
        // validateBillIds decides between the invalid-bill screen and the confirmation screen.
        if (billId == null || paymentId == null || billId.equals("") || paymentId.equals(""))
            showErrorCode("1001");
        else {
            boolean valid = PayBillStep1Ch.validateBillIds(billId, paymentId);
            if (!valid)
                showInvalidBill();
            else
                showStep1Layout();

        }
    }

    private void showStep1Layout() {
        // Any wait dialog left open is dismissed before the layout is replaced.
        WaitDialog.getInstance(this).dismiss();
        setContentView(R.layout.paybill_step1);

        ((TextView) findViewById(R.id.payBill_txtSource)).setText(FormatUtils.formatByStyle(sourceId, sourceType));
        ((TextView) findViewById(R.id.payBill_txtBillID)).setText(billId + "");
        ((TextView) findViewById(R.id.payBill_txtPaymentID)).setText(paymentId + "");

        // The amount shown is derived from the payment id, not taken from an extra, so it matches
        // what submitPayment sends.
        long amount = parseAmount(paymentId);
        ((TextView) findViewById(R.id.payBill_txtAmount)).setText(FormatUtils.formatThousands(amount));
        ((TextView) findViewById(R.id.payBill_txtOrgan)).setText(BillHelper.getBillName(this, billId));
        ((ImageView) findViewById(R.id.billOrganIcon)).setImageResource(BillHelper.getBillIcon(billId));

        findViewById(R.id.payBill_btnOK).setOnClickListener(new ExternalPayBillClickListener(this));


        // For launches with an action, the drawer and navigation buttons are hidden and the fixed
        // source row is replaced by a spinner listing cards first, then sources. Each spinner
        // column is given the app's chosen font size, converted to dp.
        if (hasAction) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            findViewById(R.id.btnNotification).setVisibility(View.GONE);
            findViewById(R.id.btnBackHome).setVisibility(View.GONE);
            findViewById(R.id.btnMenu).setVisibility(View.GONE);
            findViewById(R.id.payBill_lytSource).setVisibility(View.GONE);
            findViewById(R.id.lytSpinner).setVisibility(View.VISIBLE);
            accounts = EntryManager.getInstance().getCardsThenSources();
            sourceSpinner = (Spinner) findViewById(R.id.spnrSource);

            accountAdapter = new SpinnerManager(sourceSpinner, R.layout.spinner_account_row, new int[]{R.id.spnAccRow_contact, R.id.spnAccRow_label, R.id.spnAccRow_amount, R.id.spnAccRow_imgIcon, R.id.spnAccRow_currency});
            accountAdapter.setTextSize(R.id.spnAccRow_contact, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
            accountAdapter.setTextSize(R.id.spnAccRow_label, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
            accountAdapter.setTextSize(R.id.spnAccRow_amount, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
            accountAdapter.setTextSize(R.id.spnAccRow_currency, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_table3_value))));

            loadAccounts();
        }

        // The balance guide and pull-to-refresh are set up only when the base layout provides a
        // refresh view; accountAdapter is still null here when there is no action.
        if (swipeRefreshLayout != null) {
            showUpdateBalanceGuide(accountAdapter);
            swipeRefreshLayout.setOnRefreshListener(new ExternalPayBillRefreshListener(this));

        }

    }

    private void showInvalidBill() {
        WaitDialog.getInstance(this).dismiss();
        setContentView(R.layout.return_to_ext_app_process);

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        findViewById(R.id.btnNotification).setVisibility(View.GONE);
        findViewById(R.id.btnBackHome).setVisibility(View.GONE);
        findViewById(R.id.btnMenu).setVisibility(View.GONE);
        String text = getString(R.string.message_invalid_bill_info) + "\n" + getString(R.string.return_to_app);
        ((TextView) findViewById(R.id.return_to_ext_app_Process_txt)).setText((text));

        // The screen is left either by the runnable posted for 4 seconds later or by the OK
        // button, whichever comes first.
        new Handler().postDelayed(new ExternalPayBill1001Runnable(this), 4000);
        findViewById(R.id.return_to_ext_app_btnOK).setOnClickListener(new ExternalPayBill1001ClickListener(this));


    }

    /**
     * Back closes the end drawer when it is open; otherwise goBack reports code 1002 and ends the
     * process.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.END))
            mDrawerLayout.closeDrawer(Gravity.END);
        else
            goBack();

    }

    // the payment id holds the amount in thousands, followed by five more digits
    private long parseAmount(String amountStr) {
        // For payment id "1234500123", the first 5 of its 10 characters give 12345, and 12345 ×
        // 1000 = 12,345,000. An id of five or fewer characters leaves an empty or negative-length
        // prefix, and parsing throws.
        return Long.parseLong(amountStr.substring(0, amountStr.length() - 5)) * 1000;
    }

    /**
     * Type 1 entries supply their account number and type 2 their card number. If password saving
     * is on and a password is cached under "security" for that number, the payment is sent at
     * once; otherwise a password dialog opens, showing the second-password prompt for cards.
     */
    final void confirmSource() {
        selectedAccount = (Contact) accountAdapter.getSelectedTag();
        sourceType = selectedAccount.getType();

        if (sourceType == 1) {
            sourceId = selectedAccount.getAccount().getAccountNumber() + "";
        } else if (sourceType == 2) {
            sourceId = selectedAccount.getSource().getCardNumber();
        }
        if (AppPreferences.getInstance().isAccCardPassSave() && CacheManager.getInstance().hasValue("security", sourceId)) {
            String password = CacheManager.getInstance().getValue("security", sourceId);

            submitPayment(password);
        } else {
            String sourceTitle = sourceId;
            final PasswordDialog dlg = new PasswordDialog(this, sourceTitle, new ExternalPayBillSecurityErrorListener(this), false, sourceType);
            if (sourceType == 2) {
                TextView txtMsg = (TextView) dlg.findView(R.id.getPass_txtMsg);
                txtMsg.setText(R.string.enter_second_pass);
            }
            dlg.show();
        }
    }

    /**
     * The packet carries a new sequence, the device id, the source type, the padded source number,
     * the bill and payment ids, the amount from parseAmount and the password. Cards also carry the
     * holder's phone, email and address from the selected entry, and the source type is cached per
     * source number under "paybillSourceType".
     */
    void submitPayment(String password) {
        PanelBlock packet = MessageFactory.getInstance().newSmallRecord(SequenceManager.getInstance().nextTransactionSequence());
        packet.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));
        packet.setShortCode(sourceType);
        String label = sourceId;
        // A 16-character id starting with 627353 is padded with "000"; handleSuccess and
        // recordPayment strip it back using a matching 19-character check.
        if (sourceId.startsWith("627353") && sourceId.length() == 16)
            label += "000";
        packet.getLabel().setValue(label);
        packet.setStampA(Long.parseLong(billId));
        packet.setStampB(Long.parseLong(paymentId));
        packet.setStampC(parseAmount(paymentId));

        packet.getPanelD().setValue(password);

        if (sourceType == 1) {
            CacheManager.getInstance().putValue("paybillSourceType", sourceId, "1");
        } else if (sourceType == 2) {
            packet.getPanelA().setValue(selectedAccount.getSource().getPhone());
            packet.getPanelB().setValue(selectedAccount.getSource().getEmail());
            packet.getPanelC().setValue(selectedAccount.getSource().getAddress());

            CacheManager.getInstance().putValue("paybillSourceType", sourceId, "2");
        }


        // The 500 ms runnable is posted before sending, so by the time it runs, requestId below
        // has been set.
        scheduleRefresh();
        requestId = MessageSender.getInstance().sendRequest(packet, 24);
        // Only a positive request id gets this activity attached as listener.
        if (requestId > 0)
            MessageManager.getInstance().attachListener(requestId, this);


    }

    @Override
    protected boolean canShowMainMenu() {
        return !hasAction;
    }

    @Override
    protected boolean isMenuButtonVisible() {
        return !hasAction;
    }

    /**
     * With no accounts, a dialog offers to add or open one. Otherwise each account (type 1) or
     * card (type 2) becomes a five-value row in the order of the spinner's five view ids:
     * formatted number, label, balance, icon and currency. A balance of -1 leaves both balance and
     * currency blank, and cards with card type 1 get a different icon from the rest.
     */
    private void loadAccounts() {
        if (accounts == null) {
            String msg = getString(R.string.manage_accounts_adding_or_account_opening);

            accountsDialog = new ContinueMessageDialog(this, msg, new ExternalPayBillRetryActionListener(this));
            accountsDialog.show();

        } else {
            String currency = getString(R.string.currency);
            for (int i = 0; i < accounts.length; i++) {
                if (accounts[i].getType() == 1) {
                    Object[] row = new Object[]{
                            FormatUtils.formatByStyle("" + accounts[i].getAccount().getAccountNumber(), 1),
                            accounts[i].getAccount().getLabel(),
                            accounts[i].getAccount().getBalance() == -1 ? "" : FormatUtils.formatThousands(accounts[i].getAccount().getBalance()),
                            R.drawable.tejarat_logo,
                            accounts[i].getAccount().getBalance() == -1 ? "" : currency};
                    accountAdapter.add(row, accounts[i]);
                } else if (accounts[i].getType() == 2) {
                    Object[] row = new Object[]{
                            FormatUtils.formatByStyle(accounts[i].getSource().getCardNumber(), 2),
                            accounts[i].getSource().getLabel(),
                            accounts[i].getSource().getBalance() == -1 ? "" : FormatUtils.formatThousands(accounts[i].getSource().getBalance()),
                            accounts[i].getSource().getCardType() == 1 ?
                                    R.drawable.icon_card
                                    : R.drawable.cart_shetab,
                            accounts[i].getSource().getBalance() == -1 ? "" : currency};
                    accountAdapter.add(row, accounts[i]);
                }
            }
            sourceSpinner.setSelection(0);
        }
    }

    final void scheduleRefresh() {
        final Handler handler = new Handler();
        handler.postDelayed(new ExternalPayBillShowDialogRunnable(this), 500);
    }

    /**
     * The first command must be a StampBlock. If the cast or checkUpdate fails, the outbox entry
     * and message are cleared, requestId is reset and an error screen shows the description for
     * code 2006. Otherwise the reply code from getLengthA is mapped to an action; only password
     * errors, business errors and success are handled, and any other action leaves the screen
     * unchanged.
     */
    private void handleResponse(long requestId, ProtocolMessage message) {
        StampBlock packet;
        try {
            packet = (StampBlock) message.getCommands().get(0);

            super.checkUpdate(packet);
        } catch (Exception ex) {
            OutboxManager.getInstance().deleteReminderAt(this.requestId);
            MessageManager.getInstance().removeMessage(this.requestId);
            this.requestId = 0;
            WaitDialog.getInstance(this).dismiss();
            setContentView(R.layout.error_process);
            ((TextView) findViewById(R.id.errorProcess_txtError)).setText(MessageCodes.getInstance().getDescription(2006));

            return;
        }

        if (MessageCodes.getInstance().getAction(packet.getLengthA()) == ActionResult.ACTION_ERROR_PASSWORD) {

            handleWrongPassword(packet, null);

        } else if (MessageCodes.getInstance().getAction(packet.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS) {
            handleBusinessError(packet);
        } else if (MessageCodes.getInstance().getAction(packet.getLengthA()) == ActionResult.ACTION_SUCCESS) {
            handleSuccess(packet);
        }
    }

    /**
     * Clears the pending request, confirms the cached password when password saving is on, and
     * shows the success screen. The 4-second runnable and the OK button both receive the reply
     * packet.
     */
    private void handleSuccess(StampBlock packet) {
        OutboxManager.getInstance().deleteReminderAt(requestId);
        MessageManager.getInstance().removeMessage(requestId);
        requestId = 0;

        if (AppPreferences.getInstance().isAccCardPassSave()) {
            String sourceId = packet.getHeader().getValue();
            // The server echoes the padded number, so a 19-character id starting with 627353 that
            // is not a known source is cut back to its first 16 characters; this keeps the cache
            // key equal to the number used in confirmSource.
            if (SourceManager.getInstance().getSourceByName(sourceId) == null && sourceId.length() == 19 && sourceId.startsWith("627353"))
                sourceId = sourceId.substring(0, 16);

            CacheManager.getInstance().confirmValue("security", sourceId);
        }

        payState = 4;

        final Handler handler = new Handler();
        handler.postDelayed(new ExternalPayBillDisplayRunnable(this, packet), 4000);


        WaitDialog.getInstance(this).dismiss();
        setContentView(R.layout.return_to_ext_app_process);

        String text = getString(R.string.payment_successful) + "\n" + getString(R.string.return_to_app);
        ((TextView) findViewById(R.id.return_to_ext_app_Process_txt)).setText((text));
        findViewById(R.id.return_to_ext_app_btnOK).setOnClickListener(new ExternalPayBillDisplayClickListener(this, packet));
    }


    /**
     * Both notify methods pass a null reminder, so it fetches the outbox entry for requestId
     * before deleting it and clearing the id. A full-screen wait dialog with a back listener is
     * shown before either recovery path.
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
        payState = 1;
        WaitDialog.getInstance(this).setFullScreen(true).setListener(new ExternalPayBillBackCallback(this)).show();
        // Status 6 under prefer-GPRS resends the saved message over SMS with a new sequence and
        // schedules the refresh runnable again. Every other status, including -1 for an empty
        // reply, opens the communication-error dialog.
        if (status == 6 && AppPreferences.getInstance().getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS) {
            // retry the request over SMS
            ProtocolMessage message = new ProtocolMessage(current.getTitle(), true);
            long sequence = SequenceManager.getInstance().nextTransactionSequence();
            PanelBlock packet = (PanelBlock) message.getCommands().get(0);
            packet.setTimeCode(sequence);

            requestId = MessageSender.getInstance().sendRequest(packet, 24, CommunicationMode.CM_SMS);
            MessageManager.getInstance().attachListener(requestId, this);
            payState = 0;
            scheduleRefresh();
        } else {
            commErrorDlg = new CommunicationErrorDialog(this, isSMSFinal(), new ExternalPayBillNetworkErrorHandler(this, current), new ExternalPayBillCancelListener(this));
            commErrorDlg.show(true);

        }

    }

    /**
     * Shows the server's description for the reply code with the return notice, then leaves
     * through the 4-second runnable or the OK button.
     */
    private void handleBusinessError(StampBlock packet) {
        OutboxManager.getInstance().deleteReminderAt(requestId);
        MessageManager.getInstance().removeMessage(requestId);
        requestId = 0;
        payState = 2;
        WaitDialog.getInstance(this).dismiss();
        setContentView(R.layout.return_to_ext_app_process);

        String text = MessageCodes.getInstance().getDescription(packet.getLengthA()) + "\n" + getString(R.string.return_to_app);
        ((TextView) findViewById(R.id.return_to_ext_app_Process_txt)).setText((text));

        new Handler().postDelayed(new ExternalPayBill1003Runnable(this), 4000);
        findViewById(R.id.return_to_ext_app_btnOK).setOnClickListener(new ExternalPayBillReloadClickListener(this));

    }

    /**
     * The outbox entry is looked up before it is cleared and handed to the password listener along
     * with this activity.
     */
    private void handleWrongPassword(StampBlock packet, ScheduleWindow reminder) {
        ScheduleWindow current = reminder;
        if (reminder == null)
            current = OutboxManager.getInstance().findReminder(requestId);
        if (reminder == null) {
            // clean up current transaction
            OutboxManager.getInstance().deleteReminderAt(requestId);
            MessageManager.getInstance().removeMessage(requestId);
            requestId = 0;
        }
        payState = 3;

        WaitDialog.getInstance(this).setFullScreen(true).setListener(new ExternalPayBillBackListener(this)).show();
        final PasswordDialog dlg;


        // The cached password is removed under the number as the server echoed it, so the rejected
        // password is not reused for that key.
        CacheManager.getInstance().removeValue("security", packet.getHeader().getValue());
        dlg = new PasswordDialog(this, packet.getHeader().getValue(), new ExternalPayBillPasswordListener(this, current), true, sourceType);
        if (sourceType == 2) {
            TextView txtMsg = (TextView) dlg.findView(R.id.getPass_txtMsg);
            txtMsg.setText(R.string.enter_second_pass);
        }
        dlg.showDialog(true);


    }

    /**
     * Stores the payment locally with sync state 0, using the bill and payment ids from the intent
     * and the amount, date and references from the reply.
     */
    private void recordPayment(StampBlock packet) {
        PayBillRow _row = new PayBillRow();

        _row.setAmount(packet.getStampC() + "");
        _row.setBillId(billId);
        _row.setPaymentId(paymentId);
        _row.setDate(packet.formatDate());

        String refId = packet.getExtra().getValue();

        _row.setRefId(refId);

        _row.setTxnRef(packet.getTrailer().getValue());
        _row.setSyncState(0);
        String sourceId = packet.getHeader().getValue();
        if (SourceManager.getInstance().getSourceByName(sourceId) == null && sourceId.length() == 19 && sourceId.startsWith("627353"))
            sourceId = sourceId.substring(0, 16);
        _row.setSourceId(sourceId);

        // Reply code 2000 marks the row offline and pending; every other code that reaches here
        // marks it online and successful.
        if (packet.getLengthA() == 2000) {
            _row.setChannel(ChannelType.offline);
            _row.setStatus(TransactionStatus.PENDING);
        } else {
            _row.setChannel(ChannelType.online);
            _row.setStatus(TransactionStatus.SUCCESS);
        }

        BudgetRepository.getInstance().insert(_row);
    }

    /**
     * Order matters: the row is saved, the success broadcast with code 1000 is sent and the
     * install notification is posted before finish and System.exit end the process.
     */
    final void finishWithSuccess(StampBlock packet) {

        recordPayment(packet);

        final Intent intent = new Intent("ACTION_BILL_PAYMENT_SUCCESS");
        intent.putExtra("txnRef", packet.getTrailer().getValue());
        intent.putExtra("billId", billId);
        intent.putExtra("payId", paymentId);
        intent.putExtra("amount", packet.getStampC());
        intent.putExtra("responseCode", "1000");
        sendBroadcast(intent);
        promptInstallBillPay(this);
        setResult(RESULT_OK, intent);

        finish();
        System.exit(0);
    }

    /**
     * Called with 1001 for missing ids and 1002 for back. It returns RESULT_CANCELED with the ids
     * and the code, then finishes and ends the process.
     */
    void showErrorCode(String code) {
        final Intent intent = new Intent();
        intent.putExtra("billId", billId);
        intent.putExtra("payId", paymentId);
        intent.putExtra("responseCode", code);
        setResult(RESULT_CANCELED, intent);

        finish();
        System.exit(0);

    }

    private void showServerDown() {
        payState = 5;

        LayoutDialog dialog = new LayoutDialog(this, R.layout.error_temporary_down_dlg, new ExternalPayBillDialogDismissListener(this));
        dialog.findView(R.id.btnReturn).setOnClickListener(new ExternalPayBillConfirmClickListener(this, dialog));
        dialog.show();

    }


    /**
     * A reply with at least one command is handled here only when it matches requestId; otherwise
     * the base class handles it. An empty or null reply for the live request becomes a
     * communication error with status -1, which never takes the SMS retry path.
     */
    @Override
    public boolean Notify_MessageReceive(long requestId, final ProtocolMessage msg) {
        boolean handled = true;
        if (msg != null && msg.getCommands() != null && msg.getCommands().size() > 0) {
            if (this.requestId == requestId) {
                handleResponse(requestId, msg);
            } else
                handled = super.Notify_MessageReceive(requestId, msg);
        } else if (requestId == this.requestId && this.requestId > 0) {
            handleCommError(null, -1);
        }
        return handled;
    }

    @Override
    public void Notify_StatusChanged(long requestId, int code, int status) {
        // Statuses 2 and 6 go to handleCommError unless its dialog is already showing, and 5 shows
        // the server-down dialog; updates for other ids are passed to the base class.
        if (this.requestId == requestId && this.requestId > 0) {
            // send or receive failure
            if ((status == 2 || status == 6) && (commErrorDlg == null || !commErrorDlg.isShowing())) {
                handleCommError(null, status);
                return;
            }
            if (status == 5)
                // server temporarily down
                showServerDown();
            else if (status == 1) status = 6;
        }
        if (requestId != this.requestId)
            super.Notify_StatusChanged(requestId, code, status);

    }

    @Override
    public void goBack() {
        showErrorCode("1002");
    }

    @Override
    protected boolean showAds() {
        return false;
    }

    /**
     * Acts only when the bill-pay package is not installed. It builds a store-link intent, falling
     * back to a web page when no activity resolves the link, and wraps it in a PendingIntent for
     * the notification.
     */
    public void promptInstallBillPay(Context myContext) {
        if (!UiUtils.isPackageInstalled("com.lannedor.billpay", myContext)) {
            sendToAnalyticsEvent("HasAction", "notification", "notifyGreenBill", 0);
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("cando://details?id=com.lannedor.billpay"));
            intent.putExtra("caller", "com.lannedor.budget");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // fall back to the web page when no store app handles the link
            if (!canResolveIntent(myContext, intent))
                intent.setData(Uri.parse("http://store.example/app.jsp?package=" + "com.lannedor.billpay"));

            PendingIntent pIntent = PendingIntent.getActivity(myContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification noti = NotificationHelper.buildNotification(myContext,
                    myContext.getString(R.string.bill_pay), myContext.getString(R.string.bill_pay_desc),
                    R.drawable.ic_launcher, true, pIntent);
            NotificationManager notificationManager =
                    (NotificationManager) myContext.getSystemService(NOTIFICATION_SERVICE);

            // A fresh random id is used on each call, so repeated prompts post separate
            // notifications instead of replacing one.
            notificationManager.notify(RequestCodes.newRandomId(), noti);
        }

    }

    /**
     * Returns true when at least one activity accepts the intent as a default-category match.
     */
    boolean canResolveIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && list.size() > 0;
    }
}
