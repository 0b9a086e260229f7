/*
 * Sends the Step1 package request once the user confirms the password, or returns through goBack
 * if they cancel. On confirm, the name and code are cached under the security key when
 * isAccCardPassSave is on. A ProtocolMessage built from the ScheduleWindow title then has its
 * Packet30 filled with the device id, a new transaction sequence and the code.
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

class PackagesStep1RequestCallback implements PasswordCallback {
    final PurchaseInternetPackagesStep1Act activity;
    final ScheduleWindow dataSource;

    PackagesStep1RequestCallback(PurchaseInternetPackagesStep1Act activity, ScheduleWindow dataSource) {
        this.activity = activity;
        this.dataSource = dataSource;
    }

    @Override
    public void onConfirmed(String name, String code) {
        if (AppPreferences.getInstance().isAccCardPassSave())
            CacheManager.getInstance().saveReminder("security", name, code);

        ProtocolMessage message = new ProtocolMessage(this.dataSource.getTitle(), true);

        Packet30 packet30 = (Packet30) message.getCommands().get(0);
        packet30.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this.activity));
        packet30.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
        packet30.getEighth().setValue(code);

        // The filled Packet30 travels inside message, which is what gets sent. The returned id is
        // stored in notificationId and keys the listener, and PackagesStep1NetworkCallback
        // replaces it on a retry.
        this.activity.notificationId = MessageSender.getInstance().sendMessage(message, 6);
        MessageManager.getInstance().attachListener(this.activity.notificationId, this.activity);

        this.activity.state = 0;
        this.activity.showLoading();
    }

    @Override
    public void onCancelled() {
        this.activity.goBack();
    }
}
