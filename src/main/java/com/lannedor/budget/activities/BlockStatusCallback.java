/*
 * Follows the same confirm and cancel flow as BlockCallback, applied to BlockStatusStep1Act. On
 * confirmation it may cache the code, then builds a Packet59 command from the item's title. It
 * sets a fresh transaction sequence and the device id, and places the code in the payload field.
 * It sends the message with code 23 and registers the activity under the returned notification id.
 * Cancelling navigates back.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.utilacts.PasswordCallback;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.Packet59;

/**
 * block service callback
 */
class BlockStatusCallback implements PasswordCallback {
    final BlockStatusStep1Act activity;
    final ScheduleWindow item;
    
    BlockStatusCallback(BlockStatusStep1Act activity, ScheduleWindow item) {
        this.activity = activity;
        this.item = item;
    }
    
    @Override
    public void onConfirmed(String destination, String secondCode) {
        if (AppPreferences.getInstance().isAccCardPassSave()) {
            CacheManager.getInstance().saveReminder("security", destination, secondCode);
        }
        ProtocolMessage msg = new ProtocolMessage(item.getTitle(), true);
        // The cast expects the first command of a message built from this title to be a Packet59
        // and throws ClassCastException otherwise.
        Packet59 req = (Packet59) msg.getCommands().get(0);
        long timeStamp = SequenceManager.getInstance().nextTransactionSequence();
        req.setTimeCode(timeStamp);
        req.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(activity));
        req.getPayload().setValue(secondCode);
        activity.notificationID = MessageSender.getInstance().sendMessage(msg, 23);
        // The id comes from sendMessage, so the listener can only be attached after the send.
        MessageManager.getInstance().attachListener(activity.notificationID, activity);
        // Status and saved data are cleared before the wait dialog shows, so the reply handling
        // starts fresh.
        activity.status = 0;
        activity.savedData.clear();
        activity.showWaitDialog();
    }
    
    @Override
    public void onCancelled() {
        activity.goBack();
    }
}
