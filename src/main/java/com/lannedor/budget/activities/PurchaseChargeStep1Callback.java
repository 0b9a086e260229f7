/*
 * Turns the confirmed password into a charge purchase request for PurchaseChargeStep1Act, or calls
 * goBack on cancel. The name and code go to CacheManager under the security key only when
 * isAccCardPassSave is on.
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
import com.lannedor.net.model.Packet30;

class PurchaseChargeStep1Callback implements PasswordCallback {
    final PurchaseChargeStep1Act activity;
    final ScheduleWindow dataSource;

    PurchaseChargeStep1Callback(PurchaseChargeStep1Act activity, ScheduleWindow dataSource) {
        this.activity = activity;
        this.dataSource = dataSource;
    }

    @Override
    public void onConfirmed(String name, String code) {
        if (AppPreferences.getInstance().isAccCardPassSave())
            CacheManager.getInstance().saveReminder("security", name, code);

        ProtocolMessage message = new ProtocolMessage(this.dataSource.getTitle(), true);
        // The cast throws ClassCastException if the first command built for this title is not a
        // Packet30.
        Packet30 packet30 = (Packet30) message.getCommands().get(0);
        packet30.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this.activity));
        packet30.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
        packet30.getEighth().setValue(code);

        // requestId is kept on the activity and used as the key under which the activity is
        // attached as listener. chargeState is then reset to 0 and progress is shown.
        this.activity.requestId = MessageSender.getInstance().sendMessage(message, 6);
        MessageManager.getInstance().attachListener(this.activity.requestId, this.activity);

        this.activity.chargeState = 0;
        this.activity.showProgress();
    }

    @Override
    public void onCancelled() {
        this.activity.goBack();
    }
}
