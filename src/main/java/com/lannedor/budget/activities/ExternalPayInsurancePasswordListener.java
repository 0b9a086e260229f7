/*
 * Takes the password entered for an insurance payment and sends the request with it. If the
 * preference to save card passwords is on, the password is first cached under the reminder name in
 * the security group. The message is then built from the session title. Its first command, a
 * Packet81, gets a new sequence number, the password and the device id, and is sent. The activity
 * registers for the reply under commId, state goes back to 0 and a delayed refresh is scheduled.
 * Cancelling shows error code 1002.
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
import com.lannedor.net.model.Packet81;

class ExternalPayInsurancePasswordListener implements PasswordCallback {

    final ExternalPayInsuranceStep1Ch activity;
    final ScheduleWindow session;

    ExternalPayInsurancePasswordListener(ExternalPayInsuranceStep1Ch activity, ScheduleWindow session) {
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
        final Packet81 commands = (Packet81)message.getCommands().get(0);
        commands.setTimeCode(timeCode);
        commands.getSixth().setValue(password);
        commands.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(activity));
        activity.commId = MessageSender.getInstance().sendRequest(commands, 69);
        MessageManager.getInstance().attachListener(activity.commId, activity);
        activity.state = 0;
        activity.scheduleDelayedRefresh();
    }

    @Override
    public void onCancelled() {
        activity.showErrorCode("1002");
    }
}
