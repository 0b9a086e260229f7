/*
 * Reacts to the choices offered after a communication error on the charges screen. The wifi and
 * mobile-data choices only open the matching system settings through BudgetBaseActivity, and
 * dismissal does nothing. Both retry choices rebuild a StatusReport from the ScheduleWindow title,
 * stamp it with the device id and a fresh transaction sequence, send it, and register
 * PurchasedChargesAct as listener under the new request id; onRetrySms differs only in forcing
 * SMS.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.StatusReport;

class ChargeNetworkCallback implements CommunicationErrorCallback {
    final PurchasedChargesAct activity;
    final ScheduleWindow dataSource;

    ChargeNetworkCallback(PurchasedChargesAct activity, ScheduleWindow dataSource) {
        this.activity = activity;
        this.dataSource = dataSource;
    }

    @Override
    public void onWifi() {
        BudgetBaseActivity.openWifiSettings();
    }

    @Override
    public void onRetry() {
        // A new message is built on each retry, so each attempt takes a new value from
        // nextTransactionSequence.
        ProtocolMessage message = new ProtocolMessage(this.dataSource.getTitle(), true);
        // The cast assumes the first command of a message built this way is a StatusReport;
        // otherwise a ClassCastException is thrown.
        StatusReport statusReport = (StatusReport) message.getCommands().get(0);
        statusReport.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this.activity));
        statusReport.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());

        // The returned id replaces any earlier one in pendingRequestId, and that same id is the
        // key for the listener registration below.
        this.activity.pendingRequestId = MessageSender.getInstance().sendMessage(statusReport, 13);
        MessageManager.getInstance().attachListener(this.activity.pendingRequestId, this.activity);
    }

    @Override
    public void onRetrySms() {
        ProtocolMessage message = new ProtocolMessage(this.dataSource.getTitle(), true);
        StatusReport statusReport = (StatusReport) message.getCommands().get(0);
        statusReport.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this.activity));
        statusReport.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());

        this.activity.pendingRequestId = MessageSender.getInstance().sendMessageVia(statusReport, 13, CommunicationMode.CM_SMS);
        MessageManager.getInstance().attachListener(this.activity.pendingRequestId, this.activity);
    }

    @Override
    public void onMobileData() {
        BudgetBaseActivity.openMobileDataSettings();
    }

    @Override
    public void onDismissed() {

    }
}
