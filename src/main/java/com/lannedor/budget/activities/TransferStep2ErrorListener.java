/*
 * Handles the choices of TransferMoneyStep2Act's communication error dialog: opening Wi-Fi or
 * mobile data settings, retrying over the default channel or over SMS, or leaving through goBack.
 * Both retries rebuild the request from the account title and give it a fresh transaction
 * sequence. They then re-key the cached transfer entries from the account's start time to that
 * sequence and send the request. Last, they register the activity for the reply, close the dialog,
 * reset flowState to 0 and call sendTransferRequest.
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
import com.lannedor.net.model.DataBlockA;

class TransferStep2ErrorListener implements CommunicationErrorCallback {
    final TransferMoneyStep2Act activity;
    final ScheduleWindow account;

    TransferStep2ErrorListener(TransferMoneyStep2Act act, ScheduleWindow account) {
        this.activity = act;
        this.account = account;
    }

    @Override
    public void onWifi() {
        BudgetBaseActivity.openWifiSettings();
    }

    @Override
    public void onRetry() {
        ProtocolMessage message = new ProtocolMessage(this.account.getTitle(), true);
        long sequence = SequenceManager.getInstance().nextTransactionSequence();
        // move the cached transfer details from the old key to the new sequence
        String cacheIdentity = CacheManager.getInstance().findReminder("transferIdentityNo", this.account.getStartTime()+"");
        CacheManager.getInstance().deleteReminder("transferIdentityNo", this.account.getStartTime()+"");
        // Example: with a getStartTime() of 500 and a next sequence of 501, the entry under "500"
        // is deleted and stored again under "501". The identity is written back only when it is
        // non-null and non-empty, so a missing identity leaves no entry under the new key.
        if (cacheIdentity!=null && !cacheIdentity.equals("")) CacheManager.getInstance().addReminder("transferIdentityNo", sequence+"", cacheIdentity);

        String cacheNumber = CacheManager.getInstance().findReminder("transferHolderNumber", this.account.getStartTime()+"");
        CacheManager.getInstance().deleteReminder("transferHolderNumber", this.account.getStartTime()+"");
        // The holder number, and the holder name below, are re-added with whatever findReminder
        // returned, without the null or empty check that the identity gets.
        CacheManager.getInstance().addReminder("transferHolderNumber", sequence+"", cacheNumber);

        String cacheName = CacheManager.getInstance().findReminder("transferHolderName", this.account.getStartTime()+"");
        CacheManager.getInstance().deleteReminder("transferHolderName", this.account.getStartTime()+"");
        CacheManager.getInstance().addReminder("transferHolderName", sequence+"", cacheName);
        // The cast requires the message's first command to be a DataBlockA. Any other type throws
        // ClassCastException after the cache entries have already been moved.
        DataBlockA request = (DataBlockA)message.getCommands().get(0);
        // The request carries the same sequence value that now keys the moved cache entries.
        request.setTimeCode(sequence);
        this.activity.notificationId = MessageSender.getInstance().sendRequest(request, 2);
        // The reply for this request reaches the activity under notificationId. The field is
        // overwritten, so it no longer holds the id of any earlier request.
        MessageManager.getInstance().attachListener(this.activity.notificationId, this.activity);
        this.activity.commErrorDlg.dismiss();
        this.activity.flowState = 0;
        this.activity.sendTransferRequest();
    }

    @Override
    public void onRetrySms() {
        // Same steps as onRetry, except that sendRequest is asked to use CommunicationMode.CM_SMS.
        ProtocolMessage message = new ProtocolMessage(this.account.getTitle(), true);
        long sequence = SequenceManager.getInstance().nextTransactionSequence();
        String cacheIdentity = CacheManager.getInstance().findReminder("transferIdentityNo", this.account.getStartTime()+"");
        CacheManager.getInstance().deleteReminder("transferIdentityNo", this.account.getStartTime()+"");
        if (cacheIdentity!=null && !cacheIdentity.equals("")) CacheManager.getInstance().addReminder("transferIdentityNo", sequence+"", cacheIdentity);

        String cacheNumber = CacheManager.getInstance().findReminder("transferHolderNumber", this.account.getStartTime()+"");
        CacheManager.getInstance().deleteReminder("transferHolderNumber", this.account.getStartTime()+"");
        CacheManager.getInstance().addReminder("transferHolderNumber", sequence+"", cacheNumber);

        String cacheName = CacheManager.getInstance().findReminder("transferHolderName", this.account.getStartTime()+"");
        CacheManager.getInstance().deleteReminder("transferHolderName", this.account.getStartTime()+"");
        CacheManager.getInstance().addReminder("transferHolderName", sequence+"", cacheName);
        DataBlockA request = (DataBlockA)message.getCommands().get(0);
        request.setTimeCode(sequence);
        this.activity.notificationId = MessageSender.getInstance().sendRequest(request, 2, CommunicationMode.CM_SMS);
        MessageManager.getInstance().attachListener(this.activity.notificationId, this.activity);
        this.activity.commErrorDlg.dismiss();
        this.activity.flowState = 0;
        this.activity.sendTransferRequest();
    }

    @Override
    public void onMobileData() {
        BudgetBaseActivity.openMobileDataSettings();
    }

    @Override
    public void onDismissed() {
        // No request is sent on dismissal; the activity just goes back.
        this.activity.goBack();
    }
}
