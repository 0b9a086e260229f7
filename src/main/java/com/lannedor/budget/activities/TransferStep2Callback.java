/*
 * Handles the communication error dialog of the second transfer step. Retry builds a new request
 * from the transfer's title, moves the cached holder name from the start-time key to a fresh
 * sequence and writes that sequence into the first command. It then resends the command and
 * attaches the activity as listener before closing the dialog and showing progress. SMS retry has
 * an empty body. The Wi-Fi and mobile data actions open settings, and dismissing goes back.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.net.model.DetailReport;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;

class TransferStep2Callback implements CommunicationErrorCallback {

    final SatnaTransferStep2 activity;
    final ScheduleWindow transfer;

    TransferStep2Callback(SatnaTransferStep2 activity, ScheduleWindow o) {
        this.activity = activity;
        this.transfer = o;
    }

    @Override
    public void onWifi() {
        BudgetBaseActivity.openWifiSettings();
    }

    @Override
    public void onRetry() {
        ProtocolMessage request = new ProtocolMessage(transfer.getTitle(), true);

        long requestCode = SequenceManager.getInstance().nextTransactionSequence();

        /* copy transfer holder name */
        String holderName = CacheManager.getInstance().findReminder("transferHolderName", transfer.getStartTime() + "");
        CacheManager.getInstance().deleteReminder("transferHolderName", transfer.getStartTime() + "");
        // For example, start time 1700 and new sequence 43 move the holder name from key 1700 to
        // key 43, which matches the time code set below.
        CacheManager.getInstance().addReminder("transferHolderName", requestCode + "", holderName);

        /* replace time code with the new sequence */
        DetailReport prq = (DetailReport)
                request.getCommands().get(0);
        // The first command must be a DetailReport, with its time code matching the new
        // key.
        prq.setTimeCode(requestCode);

        // Unlike TransferConfirmCallback, this resends only the first command through sendRequest
        // and sets no password on it.
        activity.notificationId = MessageSender.getInstance().sendRequest(
                prq, 52);

        /* attach this listener */
        MessageManager.getInstance().attachListener(activity.notificationId, activity);

        activity.commErrorDlg.dismiss();

        // State is reset to 0 before showProgress.
        activity.state = 0;
        activity.showProgress();
    }

    @Override
    public void onRetrySms() {

    }

    @Override
    public void onMobileData() {
        BudgetBaseActivity.openMobileDataSettings();
    }

    @Override
    public void onDismissed() {
        activity.goBack();
    }
}
