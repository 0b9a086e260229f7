/*
 * Handles the password prompt of TransferMoneyStep2Act. A confirmed password may be cached, then
 * it is put together with the device id into the first command of a new message built from the
 * account title, and that message is sent. Cancelling leaves through goBack.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.utilacts.PasswordCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.DataBlockA;

class TransferStep2SecurityListener implements PasswordCallback {
    final TransferMoneyStep2Act activity;
    final ScheduleWindow account;

    TransferStep2SecurityListener(TransferMoneyStep2Act act, ScheduleWindow account) {
        this.activity = act;
        this.account = account;
    }

    @Override
    public void onConfirmed(String identifier, String password) {
        // The password is cached under the identifier only when the preference for saving it is
        // on.
        if(AppPreferences.getInstance().isAccCardPassSave()) {
            CacheManager.getInstance().saveReminder("security", identifier, password);
        }

        ProtocolMessage message = new ProtocolMessage(this.account.getTitle(), true);
        // The request is filled in before sendMessage is called with the message it came from.
        // Unlike the error retries, no cached transfer entries are moved here.
        DataBlockA request = (DataBlockA)message.getCommands().get(0);
        request.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
        request.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this.activity));
        request.getOffset().setValue(password);
        this.activity.notificationId = MessageSender.getInstance().sendMessage(message, 2);
        MessageManager.getInstance().attachListener(this.activity.notificationId, this.activity);
        // After sending, flowState is reset to 0 and then sendTransferRequest runs, in the same
        // order the error retries use.
        this.activity.flowState = 0;
        this.activity.sendTransferRequest();
    }

    @Override
    public void onCancelled() {
        this.activity.goBack();
    }
}
