/*
 * Communication-error callbacks for PayaTransferMoneyStep1Act. Wi-Fi and mobile-data choices open
 * system settings and dismissing closes the screen. The two retry paths differ only in the send
 * call. Each rebuilds the message from the transfer's title under a new transaction sequence and
 * moves the cached source number and amount from the start-time key to the new sequence key. It
 * then stamps and sends the first command, attaches the activity to the new id, dismisses the
 * error dialog, resets status, clears items and shows the wait dialog.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.Packet75;

class TransferStep1ErrorHandler implements CommunicationErrorCallback
{
    final PayaTransferMoneyStep1Act activity;
    final ScheduleWindow transfer;

    TransferStep1ErrorHandler(PayaTransferMoneyStep1Act activity, ScheduleWindow transfer)
    {
        this.activity = activity;
        this.transfer = transfer;
    }

    @Override
    public void onWifi()
    {
        BudgetBaseActivity.openWifiSettings();
    }

    @Override
    public void onRetry()
    {
        ProtocolMessage m = new ProtocolMessage(transfer.getTitle(), true);
        long timestamp = SequenceManager.getInstance().nextTransactionSequence();
        String tag = "transferSourceNumber";
        String keyOld = "" + transfer.getStartTime();
        String keyNew = "" + timestamp;

        // Entries are moved, not copied: with start time 1000 and new sequence 1001, the source
        // number ends up only under key 1001.
        String sourceNumber = CacheManager.getInstance().findReminder(tag, keyOld);
        CacheManager.getInstance().deleteReminder(tag, keyOld);
        CacheManager.getInstance().addReminder(tag, keyNew, sourceNumber);

        // The amount is read under the old key before that key is deleted; deleting first would
        // lose it.
        String amount = CacheManager.getInstance().findReminder("transferAmount", "" + transfer.getStartTime());
        tag = "transferAmount";
        keyOld = "" + transfer.getStartTime();
        keyNew = "" + timestamp;
        CacheManager.getInstance().deleteReminder(tag, keyOld);
        CacheManager.getInstance().addReminder(tag, keyNew, amount);

        // The cast assumes the first command of a message built from this title is a Packet75.
        Packet75 packet = (Packet75) m.getCommands().get(0);
        packet.setTimeCode(timestamp);

        // The new id replaces notificationId before the listener is attached, so replies are
        // matched against this resend.
        activity.notificationId = MessageSender.getInstance().sendRequest(packet, 1);
        MessageManager.getInstance().attachListener(activity.notificationId, activity);

        activity.commErrorDlg.dismiss();
        activity.status = 0;
        // status goes back to 0 and items is emptied before the wait dialog shows again.
        activity.items.clear();
        activity.showProgress();
    }

    @Override
    public void onRetrySms()
    {
        ProtocolMessage m = new ProtocolMessage(transfer.getTitle(), true);
        long timestamp = SequenceManager.getInstance().nextTransactionSequence();
        String tag = "transferSourceNumber";
        String keyOld = "" + transfer.getStartTime();
        String keyNew = "" + timestamp;

        String sourceNumber = CacheManager.getInstance().findReminder(tag, keyOld);
        CacheManager.getInstance().deleteReminder(tag, keyOld);
        CacheManager.getInstance().addReminder(tag, keyNew, sourceNumber);

        String amount = CacheManager.getInstance().findReminder("transferAmount", "" + transfer.getStartTime());
        tag = "transferAmount";
        keyOld = "" + transfer.getStartTime();
        keyNew = "" + timestamp;
        CacheManager.getInstance().deleteReminder(tag, keyOld);
        CacheManager.getInstance().addReminder(tag, keyNew, amount);

        Packet75 packet = (Packet75) m.getCommands().get(0);
        packet.setTimeCode(timestamp);

        // Same as onRetry except for this call: CM_SMS forces the resend over SMS instead of the
        // sender's default.
        activity.notificationId = MessageSender.getInstance().sendRequest(packet,
                1, CommunicationMode.CM_SMS);
        MessageManager.getInstance().attachListener(activity.notificationId, activity);
        activity.commErrorDlg.dismiss();
        activity.status = 0;
        activity.items.clear();
        activity.showProgress();
    }

    @Override
    public void onMobileData()
    {
        BudgetBaseActivity.openMobileDataSettings();
    }

    @Override
    public void onDismissed()
    {
        activity.finishScreen();
    }
}
