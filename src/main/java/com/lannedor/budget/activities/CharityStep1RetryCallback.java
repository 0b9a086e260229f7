/*
 * Recovery actions for the communication error dialog on the first charity step. onRetry and
 * onRetrySms rebuild the request from the account title and stamp it with a new transaction
 * sequence. They cache cacheName against that sequence, send the record and register the activity
 * for the returned id; the SMS variant only adds CommunicationMode.CM_SMS. Both then close
 * commErrorDlg, set screenState to 0 and call sendCharityRequest. Dismissing the dialog leaves the
 * screen, and the Wi-Fi and mobile-data choices only open system settings.
 */
package com.lannedor.budget.activities;

import android.util.Log;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;
import com.lannedor.net.model.GroupRecord;
import com.lannedor.c.a.message.ProtocolMessage;

class CharityStep1RetryCallback implements CommunicationErrorCallback
{
    final CharityStep1Act activity;

    final ScheduleWindow account;

    final String cacheName;

    CharityStep1RetryCallback(final CharityStep1Act activity,
                              final ScheduleWindow account, final String cacheName)
    {
        this.activity = activity;
        this.account = account;
        this.cacheName = cacheName;
    }

    @Override
    public void onWifi()
    {
        BudgetBaseActivity.openWifiSettings();
    }

    @Override
    public void onDismissed()
    {
        this.activity.goBack();
    }

    @Override
    public void onRetry()
    {
        final ProtocolMessage tmpMessage = new ProtocolMessage(this.account.getTitle(), true);
        final long sequence = SequenceManager.getInstance()
                .nextTransactionSequence();
        // cacheName is stored under "transferHolderName" with the sequence's decimal text as key,
        // so sequence 42 gives key "42", the same number later set as the record's time code.
        CacheManager.getInstance().addReminder("transferHolderName",
                "" + sequence, this.cacheName);
        Log.i("mbank", "retry:cacheName:" + this.cacheName);
        // The cast expects the first command to be a GroupRecord; any other type throws
        // ClassCastException after the cache write but before anything is sent.
        final GroupRecord groupRecord = (GroupRecord) tmpMessage.getCommands()
                .get(0);
        groupRecord.setTimeCode(sequence);
        // The id must be stored before attachListener, which registers the activity under it.
        this.activity.notificationId = MessageSender.getInstance()
                .sendRequest(groupRecord, 10);
        MessageManager.getInstance().attachListener(
                this.activity.notificationId, this.activity);
        this.activity.commErrorDlg.dismiss();
        // screenState is set to 0 before sendCharityRequest runs, so that call sees the reset
        // value.
        this.activity.screenState = 0;
        this.activity.sendCharityRequest();
    }

    @Override
    public void onRetrySms()
    {
        final ProtocolMessage tmpMessage = new ProtocolMessage(this.account.getTitle(), true);
        final long sequence = SequenceManager.getInstance()
                .nextTransactionSequence();
        CacheManager.getInstance().addReminder("transferHolderName",
                "" + sequence, this.cacheName);
        Log.i("mbank", "retry:cacheName:" + this.cacheName);
        // Same sequence, caching and sending steps as onRetry; only the send call below adds SMS
        // mode.
        final GroupRecord groupRecord = (GroupRecord) tmpMessage.getCommands()
                .get(0);
        groupRecord.setTimeCode(sequence);
        this.activity.notificationId = MessageSender.getInstance()
                .sendRequest(groupRecord, 10, CommunicationMode.CM_SMS);
        MessageManager.getInstance().attachListener(
                this.activity.notificationId, this.activity);
        this.activity.commErrorDlg.dismiss();
        this.activity.screenState = 0;
        this.activity.sendCharityRequest();
    }

    @Override
    public void onMobileData()
    {
        BudgetBaseActivity.openMobileDataSettings();
    }
}
