/*
 * Handles the result of the password prompt for a block request. On confirmation it may cache the
 * entered code, then builds a GroupBlock command from the item's title. It stamps the command with
 * a new transaction sequence, the device id and the code, sends it, and registers the activity for
 * replies under the returned notification id. On cancellation it returns to the previous screen.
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
import com.lannedor.net.model.GroupBlock;

/**
 * block service callback
 */
class BlockCallback implements PasswordCallback {
    final BlockStep1Act activity;
    final ScheduleWindow item;
    
    BlockCallback(BlockStep1Act activity, ScheduleWindow item) {
        this.activity = activity;
        this.item = item;
    }
    
    @Override
    public void onConfirmed(String destination, String secondCode) {
        // The code is cached only when the save-password preference is on, and the caching happens
        // before the send.
        if (AppPreferences.getInstance().isAccCardPassSave()) {
            CacheManager.getInstance().saveReminder("security", destination, secondCode);
        }
        ProtocolMessage msg = new ProtocolMessage(item.getTitle(), true);
        // The cast expects the message's first command to be a GroupBlock and throws
        // ClassCastException otherwise.
        GroupBlock req = (GroupBlock) msg.getCommands().get(0);
        long timeStamp = SequenceManager.getInstance().nextTransactionSequence();
        req.setTimeCode(timeStamp);
        req.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(activity));
        req.getSixth().setValue(secondCode);
        activity.notificationID = MessageSender.getInstance().sendMessage(msg, 22);
        // The listener is attached with the id that sendMessage just returned, so this call must
        // come after the send.
        MessageManager.getInstance().attachListener(activity.notificationID, activity);
        // The reply state is reset before the wait dialog appears, so the reply starts from status
        // 0 and empty saved data.
        activity.status = 0;
        activity.savedData.clear();
        activity.showWaitDialog();
    }
    
    @Override
    public void onCancelled() {
        activity.goBack();
    }
}
