/*
 * Password callback for the payment screen. On confirmation it optionally caches the password
 * pair, then builds a message from the transfer's title and stamps its first command with a fresh
 * transaction sequence and the ciphered password. It sends that command over GPRS and hands the
 * returned request id to the payment screen, which listens for the reply and starts its status
 * check. Cancelling ends the screen with code 1001.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.PasswordCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.ListReport;

class PaymentSecurityListener implements PasswordCallback
{
    final Payment payment;
    final ScheduleWindow transfer;

    PaymentSecurityListener(Payment payment, ScheduleWindow transfer)
    {
        this.payment = payment;
        this.transfer = transfer;
    }

    @Override
    public void onConfirmed(String password, String ciphered)
    {
        // The pair is stored under the "security" tag only when the card-password saving
        // preference is on; the plain password is the key and the ciphered form the value.
        if (AppPreferences.getInstance().isAccCardPassSave())
        {
            String tag = "security";
            String key = password;
            String value = ciphered;
            CacheManager.getInstance().saveReminder(tag, key, value);
        }

        // Each confirmation draws a new sequence number, used as the command's time code.
        long timestamp = SequenceManager.getInstance().nextTransactionSequence();
        ProtocolMessage m = new ProtocolMessage(transfer.getTitle(), true);
        // The cast assumes the first command of a message built from this title is a ListReport.
        ListReport listReport = (ListReport) m.getCommands().get(0);
        listReport.setTimeCode(timestamp);
        listReport.getOffset().setValue(ciphered);

        long requestId = MessageSender.getInstance().sendRequest(listReport,
                17,
                CommunicationMode.CM_GPRS);
        // The listener is attached to the new id before resultState is reset to 0 and the status
        // check is scheduled.
        payment.pendingRequestId = requestId;
        MessageManager.getInstance().attachListener(requestId, payment);
        payment.resultState = 0;
        payment.scheduleStatusCheck();
    }

    @Override
    public void onCancelled()
    {
        payment.returnWithError("1001");
    }
}
