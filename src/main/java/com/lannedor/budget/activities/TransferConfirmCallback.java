/*
 * Sends the second-step transfer request once the user confirms with a SIM card and password. It
 * rebuilds the request from the transfer's title, takes a fresh transaction sequence and moves the
 * cached holder name to that sequence. It then writes the sequence and the password into the first
 * command, sends the message and registers the activity for the result. Cancelling the password
 * dialog sends the activity back.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.net.model.DetailReport;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.budget.utilacts.PasswordCallback;

class TransferConfirmCallback implements PasswordCallback
{
    final SatnaTransferStep2 activity;
    final ScheduleWindow transfer;

    TransferConfirmCallback(SatnaTransferStep2 activity, ScheduleWindow o)
    {
        this.activity = activity;
        this.transfer = o;
    }

    @Override
    public void onConfirmed(String simCard, String password)
    {
        if (AppPreferences.getInstance().isAccCardPassSave())
            CacheManager.getInstance().saveReminder("security", simCard, password);

        ProtocolMessage request = new ProtocolMessage(transfer.getTitle(), true);

        long requestCode = SequenceManager.getInstance().nextTransactionSequence();

        /* copy transfer holder name */
        String holderName = CacheManager.getInstance().findReminder("transferHolderName", transfer.getStartTime() + "");
        // The holder name is moved from the start-time key to the new sequence. For example, start
        // time 1700 and sequence 42 move the entry from key 1700 to key 42.
        CacheManager.getInstance().deleteReminder("transferHolderName", transfer.getStartTime() + "");
        CacheManager.getInstance().addReminder("transferHolderName", requestCode + "", holderName);

        /* replace time code with the new sequence */
        DetailReport prq = (DetailReport)
                request.getCommands().get(0);
        // The first command must be a DetailReport. Its time code is set to the same sequence that
        // now keys the cached holder name.
        prq.setTimeCode(requestCode);
        /* set inserted password... */
        prq.getSecond().setValue(password);

        // The id returned by the sender is kept on the activity and used to attach the activity as
        // the listener for this message.
        activity.notificationId = MessageSender.getInstance().sendMessage(
                request, 52);

        /* attach this listener */
        MessageManager.getInstance().attachListener(activity.notificationId, activity);

        // State is reset to 0 before showProgress.
        activity.state = 0;
        activity.showProgress();
    }

    @Override
    public void onCancelled()
    {
        activity.goBack();
    }
}
