/*
 * Password callback for PayaTransferStep2. Confirming optionally caches the password pair and
 * rebuilds the transfer message under a fresh transaction sequence. The cached holder name moves
 * to the new sequence key, and the ciphered password goes into the first command's name field. The
 * whole message is then sent, the step is attached to the new id and the wait dialog shows.
 * Cancelling returns through goBack.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.PasswordCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.ExtendedReport;

class Step2SecurityListener implements PasswordCallback
{
    final PayaTransferStep2 step;
    final ScheduleWindow transfer;

    Step2SecurityListener(PayaTransferStep2 activity, ScheduleWindow transfer)
    {
        this.step = activity;
        this.transfer = transfer;
    }

    @Override
    public void onConfirmed(String password, String ciphered)
    {
        // Caching happens only when the save preference is on; the plain password is the key and
        // the ciphered form the value.
        if (AppPreferences.getInstance().isAccCardPassSave())
        {
            String tag = "security";
            String key = password;
            String value = ciphered;
            CacheManager.getInstance().saveReminder(tag, key, value);
        }

        ProtocolMessage m = new ProtocolMessage(transfer.getTitle(), true);
        long timestamp = SequenceManager.getInstance().nextTransactionSequence();
        String tag = "transferHolderName";
        String keyOld = "" + transfer.getStartTime();
        String keyNew = "" + timestamp;

        // The holder name follows the request: read under the transfer's start time, deleted there
        // and added under the new sequence, for example from key 500 to key 501.
        String account = CacheManager.getInstance().findReminder(tag, keyOld);
        CacheManager.getInstance().deleteReminder(tag, keyOld);
        CacheManager.getInstance().addReminder(tag, keyNew, account);

        ExtendedReport extendedReport = (ExtendedReport) m.getCommands().get(0);
        extendedReport.setTimeCode(timestamp);
        extendedReport.getName().setValue(ciphered);

        // The returned id replaces notificationId, so the response callbacks match replies to this
        // send.
        step.notificationId = MessageSender.getInstance().sendMessage(m, 18);
        MessageManager.getInstance().attachListener(step.notificationId, step);
        step.state = 0;
        step.showProgress();
    }

    @Override
    public void onCancelled()
    {
        step.goBack();
    }
}
