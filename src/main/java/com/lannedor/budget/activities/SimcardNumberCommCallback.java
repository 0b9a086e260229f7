/*
 * Handles the communication-error dialog of the SIM-number entry screen. The mobile-data and Wi-Fi
 * choices open system settings, and dismissal does nothing. The two retry choices resend the SIM
 * number, one through the two-argument sendRequest and one forced to CM_SMS. Each retry first
 * checks that the first command parsed from the account title is an ItemBlock, and does nothing if
 * it is not. It then builds a new record under a new sequence string, fills in the device id and
 * the number, caches a "simcardNumber" reminder and sends the record. Finally it makes the
 * activity the listener for the returned notificationId.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.ItemBlock;
import com.lannedor.net.model.MessageFactory;

class SimcardNumberCommCallback implements CommunicationErrorCallback {
    final AddAccount_InsertSimcardNumber activity;
    final ScheduleWindow accountSource;
    final String number;

    SimcardNumberCommCallback(AddAccount_InsertSimcardNumber activity, ScheduleWindow accountSource, String number) {
        this.activity = activity;
        this.accountSource = accountSource;
        this.number = number;
    }

    @Override
    public void onMobileData() {
        BudgetBaseActivity.openMobileDataSettings();
    }

    @Override
    public void onRetry() {
        // The parsed ProtocolMessage is used only for this type check; the record that is sent
        // comes from MessageFactory, not from the parsed command.
        if (new ProtocolMessage(this.accountSource.getTitle(), true).getCommands().elementAt(0) instanceof ItemBlock) {
            String sequence = SequenceManager.getInstance().getNextTransactionSequenceString();
            ItemBlock record = MessageFactory.getInstance().newMessageRecord(sequence);
            record.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this.activity));
            record.getItem().setValue(this.number);
            // The reminder is stored under the same sequence string that the new record was
            // created with, which links the cached number to this request.
            CacheManager.getInstance().addReminder("simcardNumber", sequence, this.number);
            this.activity.notificationId = MessageSender.getInstance().sendRequest(record, 19);
            // notificationId is replaced before the listener is attached, so the activity receives
            // replies for this send's id.
            MessageManager.getInstance().attachListener(this.activity.notificationId, this.activity);
        }

    }

    @Override
    public void onRetrySms() {
        if (new ProtocolMessage(this.accountSource.getTitle(), true).getCommands().elementAt(0) instanceof ItemBlock) {
            String sequence = SequenceManager.getInstance().getNextTransactionSequenceString();
            ItemBlock record = MessageFactory.getInstance().newMessageRecord(sequence);
            record.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this.activity));
            record.getItem().setValue(this.number);
            CacheManager.getInstance().addReminder("simcardNumber", sequence, this.number);
            this.activity.notificationId = MessageSender.getInstance().sendRequest(record, 19, CommunicationMode.CM_SMS);
            MessageManager.getInstance().attachListener(this.activity.notificationId, this.activity);
        }

    }

    @Override
    public void onWifi() {
        BudgetBaseActivity.openWifiSettings();
    }

    @Override
    public void onDismissed() {
    }
}
