/*
 * Continues the first charity step after the user confirms a password prompt. It may cache the
 * credential pair under "security", then rebuilds the message from the account title. Its first
 * GroupRecord gets a new sequence, the device id and the second confirmed value. The whole message
 * is sent and the activity is registered for the returned id, then screenState is set to 0 and
 * sendCharityRequest runs. Cancelling calls goBack.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.utilacts.PasswordCallback;
import com.lannedor.net.model.DataBlockA;
import com.lannedor.net.model.GroupRecord;
import com.lannedor.net.model.ListReport;
import com.lannedor.c.a.message.ProtocolMessage;

class CharityStep1SecurityCallback implements PasswordCallback
{
    final CharityStep1Act activity;

    final String cacheName;

    final ScheduleWindow account;

    CharityStep1SecurityCallback(final CharityStep1Act activity,
                                 final ScheduleWindow account, final String cacheName)
    {
        this.activity = activity;
        this.account = account;
        this.cacheName = cacheName;
    }

    @Override
    public void onConfirmed(final String companyId, final String agentId)
    {
        final AppPreferences appPreferences = AppPreferences.getInstance();
        if (appPreferences.isAccCardPassSave())
        {
            CacheManager.getInstance().saveReminder("security", companyId,
                    agentId);
        }
        final ProtocolMessage tmpMessage = new ProtocolMessage(this.account.getTitle(), true);
        final GroupRecord groupRecord = (GroupRecord) tmpMessage.getCommands()
                .get(0);
        final long sequence = SequenceManager.getInstance()
                .nextTransactionSequence();
        // cacheName is cached under "transferHolderName", keyed by the sequence as decimal text,
        // the same value then set as the record's time code.
        CacheManager.getInstance().addReminder("transferHolderName",
                "" + sequence, this.cacheName);
        groupRecord.setTimeCode(sequence);
        groupRecord.getPrimaryBlock().setValue(
                DeviceIdGenerator.getInstance().getDeviceId(this.activity));
        // The offset field is reached through the record's subtype, ListReport or else DataBlockA;
        // a record of neither type throws ClassCastException.
        if (groupRecord instanceof ListReport)
        {
            ((ListReport) groupRecord).getOffset().setValue(agentId);
        }
        else
        {
            ((DataBlockA) groupRecord).getOffset().setValue(agentId);
        }
        // Unlike the retry callbacks, this sends the whole ProtocolMessage holding the modified
        // record, not the record alone.
        this.activity.notificationId = MessageSender.getInstance()
                .sendMessage(tmpMessage, 10);
        MessageManager.getInstance().attachListener(
                this.activity.notificationId, this.activity);
        this.activity.screenState = 0;
        this.activity.sendCharityRequest();
    }

    @Override
    public void onCancelled()
    {
        this.activity.goBack();
    }
}
