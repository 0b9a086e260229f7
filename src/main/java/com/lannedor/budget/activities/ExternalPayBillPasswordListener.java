/*
 * Takes the password entered for a bill payment and sends the request with it. If the preference
 * to save card passwords is on, the password is first cached under the reminder name in the
 * security group. The message is then built from the session title. Its first command gets a new
 * sequence number, the password and the device id, and is sent. The activity registers for the
 * reply, payState goes back to 0 and a refresh is scheduled. Cancelling shows error code 1002.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.PasswordCallback;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.PanelBlock;

class ExternalPayBillPasswordListener implements PasswordCallback {

    final ExternalPayBillStep1Ch activity;
    final ScheduleWindow session;

    ExternalPayBillPasswordListener(ExternalPayBillStep1Ch activity, ScheduleWindow session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public void onConfirmed(String reminderName, String password) {
        if (AppPreferences.getInstance().isAccCardPassSave()) {
            CacheManager.getInstance().saveReminder("security", reminderName, password);
        }
        final long timeCode = SequenceManager.getInstance().nextTransactionSequence();
        final ProtocolMessage message = new ProtocolMessage(session.getTitle(), true);
        final PanelBlock commands = (PanelBlock)message.getCommands().get(0);
        commands.setTimeCode(timeCode);
        commands.getPanelD().setValue(password);
        commands.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(activity));
        activity.requestId = MessageSender.getInstance().sendRequest(commands, 24);
        MessageManager.getInstance().attachListener(activity.requestId, activity);
        activity.payState = 0;
        activity.scheduleRefresh();
    }

    @Override
    public void onCancelled() {
        activity.showErrorCode("1002");
    }
}
