/*
 * Base for transfer screens that wait for the server's reply to a sent transfer request,
 * identified by notificationId, and then show a summary to confirm, an error, an SMS success or a
 * server-down dialog. A reply arrives either through the launching Intent or through
 * MessageManager callbacks after handleIntent registers the activity as listener. Each result
 * screen records a status and its data in items, so the instance-state methods can rebuild it
 * after recreation. Handling a reply removes the outbox entry and message and resets
 * notificationId to 0, so later callbacks stop matching. Subclasses supply handleResponseData and
 * onSecurityVerified.
 */
package com.lannedor.budget.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.communication.MessageListener;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.Packet76;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class TransferMoneyBaseActivity extends BudgetBaseActivity implements MessageListener {

    /**
     * Id of the message this screen waits for. A value of 0 disables listener registration,
     * callback matching and state restore.
     */
    public long notificationId = 0;
    /**
     * IBAN passed in the Intent; it replaces the destination number whenever the reply's number is
     * "000".
     */
    public String iban = "";
    /**
     * Data saved for the current status, under keys data0, data1 and so on by index. Status 4
     * stores the packet, source number and amount in that order; status 2 stores only the packet.
     * Restore reads the entries by position, so the order matters.
     */
    public List<Serializable> items = new ArrayList<>();
    public String sourceNumber;
    public String destNumber;
    public String destName;
    public String amount;
    public String sourceId;
    /**
     * Code of the last result screen, saved for restore: showErrorResult sets 2,
     * showTransferSummary sets 4 and showServerDownError sets 5. onRestoreInstanceState also
     * handles 1 and 6.
     */
    public int status = 0;
    /**
     * True when the summary came from a 1074 reply; it is saved so the invalid-IBAN warning
     * reappears after restore.
     */
    private boolean invalidIBAN = false;

    @Override
    protected void onCreate(Bundle savedInstanceState, Boolean[] dialogs, String tag) {
        super.onCreate(savedInstanceState, dialogs, tag);
    }

    /**
     * Chooses a path from the Intent extras. A finished reply is handled at once, and a send error
     * becomes handleResponseData(null, -1). Otherwise the wait dialog is shown and, for a positive
     * id, the activity subscribes to that message.
     */
    protected void handleIntent() {
        if (getIntent().hasExtra("ResponseCommand")) {
            notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
            ProtocolMessage msg = (ProtocolMessage) getIntent().getSerializableExtra("ResponseCommand");
            handleResponse(notificationId, msg);
        } else if (getIntent().hasExtra("ResponseSendError")) {
            notificationId = getIntent().getLongExtra("ResponseNotificationID", 0);
            handleResponseData(null, -1);
        } else {
            showProgress();
            notificationId = getIntent().getLongExtra("NotificationID", 0);
            iban = getIntent().getStringExtra("IBAN");
            if (notificationId > 0)
                MessageManager.getInstance().attachListener(notificationId, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribe only while still waiting; a handled reply has already set the id to 0 and
        // removed the message.
        if (notificationId > 0)
            MessageManager.getInstance().removeListener(notificationId, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("mbank", "Saving Instance State...");
        outState.putInt("status", status);
        outState.putBoolean("invalidIBAN", invalidIBAN);
        // Each element gets its own key, so the item at index 0 is saved as data0; restore reads
        // back only the keys its case needs.
        for (int i = 0; i < items.size(); i++) {
            outState.putSerializable("data" + i, items.get(i));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i("mbank", "Loading Instance State...");
        // -1 means the bundle holds no saved status.
        int st = savedInstanceState.getInt("status", -1);
        boolean isInvalidIban = savedInstanceState.getBoolean("invalidIBAN", false);
        // Nothing is rebuilt when notificationId is 0 at this point, even if a status was saved.
        if (st != -1 && notificationId != 0) {
            status = st;
            switch (status) {
                case 1:
                    ScheduleWindow response = (ScheduleWindow) savedInstanceState.getSerializable("data0");
                    handleResponseData(response, -1);
                    break;

                case 6:
                    showSmsResult();
                    break;

                case 2:
                    Packet76 err = (Packet76) savedInstanceState.getSerializable("data0");
                    showErrorResult(err);
                    break;

                case 4:
                    Packet76 pac76 = (Packet76) savedInstanceState.getSerializable("data0");
                    // The summary reads the source number and amount from the cache, keyed by the
                    // packet's time code, and then deletes them. Restore therefore puts them back
                    // first from data1 and data2; for example, time code 42 gives the key "42".
                    String src = pac76.getTimeCode() + "";
                    String sourceNumber = (String) savedInstanceState.getSerializable("data1");
                    CacheManager.getInstance().addReminder("transferSourceNumber", src, sourceNumber);
                    String amount = (String) savedInstanceState.getSerializable("data2");
                    CacheManager.getInstance().addReminder("transferAmount", src, amount);
                    showTransferSummary(pac76, isInvalidIban);
                    break;

                case 5:
                    showServerDownError();
                    break;
            }
        }
    }

    /**
     * Full-screen wait dialog whose back key reaches onBackPressed through
     * TransferMoneyBackPressedCallback.
     */
    public void showProgress() {
        WaitDialog.getInstance(this).setFullScreen(true).setListener(new TransferMoneyBackPressedCallback(this)).show();
    }

    private void showSmsResult() {
        // Success is shown only when isSMSFinal() is true, and the return button is wired only if
        // the current layout contains one.
        if (isSMSFinal()) {
            WaitDialog.getInstance(this).showSuccess();

            View btn = findViewById(R.id.btnReturn);
            if (btn != null)
                btn.setOnClickListener(new BackClickListener(this));
        }
    }

    final void checkSecurity() {
        // The password dialog is skipped when saving is enabled and an active cached password
        // exists for the source account. Otherwise PasswordDialog asks, and its SecurityCallback
        // may cache the entered password before calling onSecurityVerified.
        if (AppPreferences.getInstance().isAccCardPassSave() && CacheManager.getInstance().isReminderActive("security", sourceNumber)) {
            onSecurityVerified(CacheManager.getInstance().getReminderValue("security", sourceNumber));
        } else {
            new PasswordDialog(TransferMoneyBaseActivity.this, sourceNumber, new SecurityCallback(this), false, 1).show();
        }
    }

    @Override
    public boolean Notify_MessageReceive(long messageID, ProtocolMessage msg) {
        boolean retVal = true;
        if (msg != null && msg.getCommands() != null && msg.getCommands().size() > 0) {
            if (notificationId == messageID)
                handleResponse(messageID, msg);
            else
                retVal = super.Notify_MessageReceive(messageID, msg);
        } else if (messageID == notificationId && notificationId > 0)
            handleResponseData(null, -1);
        return retVal;
    }

    @Override
    public void Notify_StatusChanged(long messageID, int oldStatus, int newStatus) {
        // Only our own positive id reaches this block. For example, newStatus 2 with no
        // communication error dialog showing calls handleResponseData(null, 2) and returns. Status
        // 5 shows the server-down dialog, and status 1 shows the SMS result.
        if (notificationId == messageID && notificationId > 0) {
            if ((newStatus == 2 || newStatus == 6) && (commErrorDlg == null || !commErrorDlg.isShowing())) {
                handleResponseData(null, newStatus);
                return;
            } else if (newStatus == 5)
                showServerDownError();
            else if (newStatus == 1) {
                showSmsResult();
                newStatus = 6;
            }
        }

        // Status changes for other messages are left to the base class.
        if (messageID != notificationId)
            super.Notify_StatusChanged(messageID, oldStatus, newStatus);
    }

    /**
     * Status 5 needs no data for restore, so items is emptied. The dialog offers a return button
     * and exits the screen when dismissed.
     */
    private void showServerDownError() {
        status = 5;
        View pb = findViewById(R.id.progressBar);
        if (pb != null)
            pb.setVisibility(View.INVISIBLE);

        items.clear();
        LayoutDialog dlg = new LayoutDialog(this, R.layout.error_temporary_down_dlg, new DialogDismissCallback(this));
        dlg.findView(R.id.btnReturn).setOnClickListener(new RetryClickListener(this, dlg));
        dlg.show();
    }

    private void handleResponse(long messageID, ProtocolMessage msg) {
        try {
            // The first command is cast to Packet76. A success action, 1006 or 1074 leads to the
            // summary, with 1074 flagging an invalid IBAN. A business-error action shows the error
            // screen, and any other action leaves the wait dialog up.
            Packet76 pac76 = (Packet76) msg.getCommands().get(0);
            checkUpdate(pac76);
            if (MessageCodes.getInstance().getAction(pac76.getLengthA()) == ActionResult.ACTION_SUCCESS || pac76.getLengthA() == 1006 || pac76.getLengthA() == 1074) {
                boolean isInvalidIban = pac76.getLengthA() == 1074;
                showTransferSummary(pac76, isInvalidIban);
            } else if (MessageCodes.getInstance().getAction(pac76.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS) {
                showErrorResult(pac76);
            }
        } catch (Exception e) {
            // Any exception, such as a first command that is not a Packet76, drops the message and
            // shows the process-error layout with the description for code 2006.
            OutboxManager.getInstance().deleteReminderAt(notificationId);
            MessageManager.getInstance().removeMessage(notificationId);
            notificationId = 0;

            WaitDialog.getInstance(this).dismiss();
            setContentView(R.layout.error_process);
            TextView tv = findViewById(R.id.errorProcess_txtError);
            tv.setText(MessageCodes.getInstance().getDescription(2006));
        }
    }


    private void showTransferSummary(Packet76 pac76, boolean isInvalidIban) {
        // Status 4 with the packet first in items. The source number and amount are appended after
        // it, matching the data0 to data2 order that restore expects.
        status = 4;
        invalidIBAN = isInvalidIban;
        items.clear();
        items.add(pac76);
        String bankCode;
        WaitDialog.getInstance(this).dismiss();
        setContentView(R.layout.paya_satna_transfer_money_step1);
        TextView TXTS = findViewById(R.id.transfer_money_txtSource);
        TextView TXTA = findViewById(R.id.transfer_money_txtAmount);
        TextView TXTN = findViewById(R.id.transfer_money_txtDestName);
        TextView TXTNU = findViewById(R.id.transfer_money_txtDestNumber);
        TextView TXTBN = findViewById(R.id.transfer_money_txtBankName);
        LinearLayout LytInvalidIBAN = findViewById(R.id.lytTransfer_money_txtInvalidIBAN);
        if (isInvalidIban)
            LytInvalidIBAN.setVisibility(View.VISIBLE);
        sourceId = pac76.getTimeCode() + "";

        // Each cached value is read once and then deleted, so a second summary for the same time
        // code would not find it.
        sourceNumber = CacheManager.getInstance().findReminder("transferSourceNumber", sourceId);
        CacheManager.getInstance().deleteReminder("transferSourceNumber", sourceId);
        items.add(sourceNumber);

        amount = CacheManager.getInstance().findReminder("transferAmount", sourceId);
        amount.replace(",", "");
        CacheManager.getInstance().deleteReminder("transferAmount", sourceId);
        items.add(amount);

        // A null owner name is shown as empty text.
        destName = pac76.getSecond().getValue();
        destName = (destName == null) ? "" : destName;
        destNumber = pac76.getFirst().getValue();
        // When the reply's number is "000", the Intent's IBAN is used instead, so the bank lookup
        // parses that IBAN.
        destNumber = destNumber.equalsIgnoreCase("000") ? iban : destNumber;

        // getBankName receives the whole destination number and cuts the bank code out itself.
        bankCode = destNumber;
        TXTBN.setText(getBankName(bankCode));
        TXTS.setText(sourceNumber);
        TXTA.setText(FormatUtils.formatAmount(amount));
        TXTNU.setText(destNumber);
        TXTN.setText(destName);

        // 1006: no IBAN info available
        if (pac76.getLengthA() == 1006)
            findViewById(R.id.txtNoIbanInfoAvailable).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.txtNoIbanInfoAvailable).setVisibility(View.GONE);

        findViewById(R.id.transfer_money_btnOK).setOnClickListener(new TransferConfirmClickListener(this));
        // The reply is consumed: the outbox entry and message are removed and the id is zeroed, so
        // later callbacks no longer match.
        OutboxManager.getInstance().deleteReminderAt(notificationId);
        MessageManager.getInstance().removeMessage(notificationId);
        notificationId = 0;
    }

    /**
     * Maps a three-character bank code to a string resource. For "IR120570000000000000000001",
     * substring(4, 7) gives "057". Strings of three characters or fewer are compared as they are,
     * so "000" maps to not_found. An unmatched code returns an empty string.
     */
    private CharSequence getBankName(String bankCode) {
        String bankName = "";
        // characters 5-7 of the IBAN hold the bank code
        if (bankCode.length() > 3)
            bankCode = bankCode.substring(4, 7);

        if (bankCode.equals("055")) {
            bankName = getString(R.string.bank_eghtesadnovin);
        } else if (bankCode.equals("054")) {
            bankName = getString(R.string.bank_parsian);
        } else if (bankCode.equals("057")) {
            bankName = getString(R.string.bank_pasargad);
        } else if (bankCode.equals("021")) {
            bankName = getString(R.string.bank_postbank);
        } else if (bankCode.equals("018")) {
            bankName = getString(R.string.bank_tejarat);
        } else if (bankCode.equals("051")) {
            bankName = getString(R.string.moassese_etebaritosee);
        } else if (bankCode.equals("020")) {
            bankName = getString(R.string.bank_toseesaderat);
        } else if (bankCode.equals("013")) {
            bankName = getString(R.string.bank_refah);
        } else if (bankCode.equals("056")) {
            bankName = getString(R.string.bank_saman);
        } else if (bankCode.equals("015")) {
            bankName = getString(R.string.bank_sepah);
        } else if (bankCode.equals("058")) {
            bankName = getString(R.string.bank_sarmaye);
        } else if (bankCode.equals("019")) {
            bankName = getString(R.string.bank_saderat);
        } else if (bankCode.equals("011")) {
            bankName = getString(R.string.bank_sanatomadan);
        } else if (bankCode.equals("053")) {
            bankName = getString(R.string.bank_karafarin);
        } else if (bankCode.equals("016")) {
            bankName = getString(R.string.bank_keshavarzi);
        } else if (bankCode.equals("010")) {
            bankName = getString(R.string.bank_markazi);
        } else if (bankCode.equals("014")) {
            bankName = getString(R.string.bank_maskan);
        } else if (bankCode.equals("012")) {
            bankName = getString(R.string.bank_mellat);
        } else if (bankCode.equals("017")) {
            bankName = getString(R.string.bank_melli);
        } else if (bankCode.equals("062")) {
            bankName = getString(R.string.bank_ayande);
        } else if (bankCode.equals("063")) {
            bankName = getString(R.string.bank_ansar);
        } else if (bankCode.equals("069")) {
            bankName = getString(R.string.bank_iranzamin);
        } else if (bankCode.equals("065")) {
            bankName = getString(R.string.bank_hekmat);
        } else if (bankCode.equals("066")) {
            bankName = getString(R.string.bank_day);
        } else if (bankCode.equals("059")) {
            bankName = getString(R.string.bank_sina);
        } else if (bankCode.equals("061")) {
            bankName = getString(R.string.bank_shahr);
        } else if (bankCode.equals("070")) {
            bankName = getString(R.string.bank_resalat);
        } else if (bankCode.equals("064")) {
            bankName = getString(R.string.bank_gardeshgari);
        } else if (bankCode.equals("022")) {
            bankName = getString(R.string.bank_toseetaavon);
        } else if (bankCode.equals("060")) {
            bankName = getString(R.string.bank_gharz_mehr);
        } else if (bankCode.equals("078")) {
            bankName = getString(R.string.bank_khavarmiane);
        } else if (bankCode.equals("052")) {
            bankName = getString(R.string.bank_ghavvamin);
        } else if (bankCode.equalsIgnoreCase("000")) {
            bankName = getString(R.string.not_found);
        }
        return bankName;
    }

    private void showErrorResult(Packet76 pac76) {
        // Status 2 with only the packet saved. The message is consumed first, and the cached
        // source number and amount are still read and deleted so they don't linger in the cache.
        status = 2;
        items.clear();
        items.add(pac76);
        OutboxManager.getInstance().deleteReminderAt(notificationId);
        MessageManager.getInstance().removeMessage(notificationId);
        notificationId = 0;

        sourceId = pac76.getTimeCode() + "";
        sourceNumber = CacheManager.getInstance().findReminder("transferSourceNumber", sourceId);
        CacheManager.getInstance().deleteReminder("transferSourceNumber", sourceId);

        amount = CacheManager.getInstance().findReminder("transferAmount", sourceId);
        CacheManager.getInstance().deleteReminder("transferAmount", sourceId);

        destNumber = pac76.getFirst().getValue();
        destNumber = destNumber.equalsIgnoreCase("000") ? iban : destNumber;

        WaitDialog.getInstance(this).dismiss();

        setContentView(R.layout.error_process);
        TextView tv = findViewById(R.id.errorProcess_txtError);
        // The error text is the description registered for the reply's result code.
        tv.setText(MessageCodes.getInstance().getDescription(pac76.getLengthA()));
    }

    /**
     * Shared exit used by the back, retry and dialog-dismiss handlers; it leaves through the base
     * activity's goBack.
     */
    public void finishScreen() {
        super.goBack();
    }

    /**
     * Receives null with -1 on send failures and on empty replies, null with the new message
     * status on status 2 or 6, and the saved ScheduleWindow when status 1 is restored.
     */
    public abstract void handleResponseData(ScheduleWindow response, int status);

    /**
     * Receives the password either from the cache or from the password dialog, after the user
     * confirms the summary.
     */
    public abstract void onSecurityVerified(final String pass);
}
