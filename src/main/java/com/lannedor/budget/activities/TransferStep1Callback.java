/*
 * Handles the communication error dialog of the first transfer step. Retry and SMS retry both
 * rebuild the request from the transfer's title and take a new transaction sequence. They move the
 * cached source number and amount from the start-time key to that sequence, write the sequence
 * into the first command and resend it. Both then register the activity under the new id, close
 * the error dialog, reset the status, clear the items and show progress. The Wi-Fi and mobile data
 * actions open the matching settings, and dismissing closes the screen.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.Packet75;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;

class TransferStep1Callback implements CommunicationErrorCallback {

    final SatnaTransferMoneyStep1Act activity;
    final ScheduleWindow transfer;

    TransferStep1Callback(SatnaTransferMoneyStep1Act activity, ScheduleWindow transfer) {
        this.activity = activity;
        this.transfer = transfer;
    }

    @Override
    public void onWifi() {
        BudgetBaseActivity.openWifiSettings();
    }

    @Override
    public void onRetry() {

        ProtocolMessage request = new ProtocolMessage(transfer.getTitle(), true);

        // A fresh sequence is taken on every retry, so each resend is tracked under its own id and
        // cache key.
        long requestCode = SequenceManager.getInstance().nextTransactionSequence();

        /* copy transfer source account number */
        String sourceNumber = CacheManager.getInstance().findReminder("transferSourceNumber", transfer.getStartTime() + "");
        // Find, delete, then add moves the value. For example, start time 1700 and sequence 42
        // move the source number from key 1700 to key 42.
        CacheManager.getInstance().deleteReminder("transferSourceNumber", transfer.getStartTime() + "");
        CacheManager.getInstance().addReminder("transferSourceNumber", requestCode + "", sourceNumber);

        /* copy transfer amount */
        String amount = CacheManager.getInstance().findReminder("transferAmount", transfer.getStartTime() + "");
        CacheManager.getInstance().deleteReminder("transferAmount", transfer.getStartTime() + "");
        // The amount is moved the same way, so both cached values follow the same new key.
        CacheManager.getInstance().addReminder("transferAmount", requestCode + "", amount);

        /* replace time code with the new sequence */
        Packet75 prq = (Packet75)
                request.getCommands().get(0);
        // The first command must be a Packet75 or the cast throws. Its time code must equal
        // the new key used above.
        prq.setTimeCode(requestCode);

        // Only the first command is sent, not the whole ProtocolMessage, with 1 as the second
        // argument. The returned id replaces the activity's previous notification id.
        activity.notificationId = MessageSender.getInstance().sendRequest(
                prq, 1);

        /* attach this listener */
        MessageManager.getInstance().attachListener(activity.notificationId, activity);

        // The error dialog closes only after the new request is registered. Status then goes back
        // to 0 and the item list is emptied before progress is shown.
        activity.commErrorDlg.dismiss();
        activity.status = 0;
        activity.items.clear();
        activity.showProgress();
    }

    @Override
    public void onRetrySms() {
        ProtocolMessage request = new ProtocolMessage(transfer.getTitle(), true);

        long requestCode = SequenceManager.getInstance().nextTransactionSequence();

        /* copy transfer source account number */
        String sourceNumber = CacheManager.getInstance().findReminder("transferSourceNumber", transfer.getStartTime() + "");
        CacheManager.getInstance().deleteReminder("transferSourceNumber", transfer.getStartTime() + "");
        CacheManager.getInstance().addReminder("transferSourceNumber", requestCode + "", sourceNumber);

        /* copy transfer amount */
        String amount = CacheManager.getInstance().findReminder("transferAmount", transfer.getStartTime() + "");
        CacheManager.getInstance().deleteReminder("transferAmount", transfer.getStartTime() + "");
        CacheManager.getInstance().addReminder("transferAmount", requestCode + "", amount);

        /* replace time code with the new sequence */
        Packet75 prq = (Packet75)
                request.getCommands().get(0);
        prq.setTimeCode(requestCode);

        // The steps are the same as in onRetry, except that the resend is forced over SMS with
        // CommunicationMode.CM_SMS.
        activity.notificationId = MessageSender.getInstance().sendRequest(
                prq, 1, CommunicationMode.CM_SMS);

        /* attach this listener */
        MessageManager.getInstance().attachListener(activity.notificationId, activity);

        activity.commErrorDlg.dismiss();
        activity.status = 0;
        activity.items.clear();
        activity.showProgress();
    }

    @Override
    public void onMobileData() {
        BudgetBaseActivity.openMobileDataSettings();
    }

    @Override
    public void onDismissed() {
        // Dismissing the error dialog ends the first step through finishScreen instead of going
        // back.
        activity.finishScreen();
    }
}
