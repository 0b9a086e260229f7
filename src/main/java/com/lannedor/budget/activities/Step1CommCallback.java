/*
 * Handles the communication-error dialog of the step-1 charge screen. Both retry choices rebuild
 * the request from the account title and cast its first command to Packet30. They stamp it with a
 * new transaction sequence as its time code and send it, one through the two-argument sendRequest
 * and one forced to SMS. After each send, the activity becomes the listener for the new requestId,
 * the error dialog closes, chargeState returns to 0 and progress is shown again. The mobile-data
 * and Wi-Fi choices open system settings, and dismissal calls goBack.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.Packet30;

class Step1CommCallback implements CommunicationErrorCallback {
    final PurchaseChargeStep1Act activity;
    final ScheduleWindow accountSource;

    Step1CommCallback(PurchaseChargeStep1Act activity, ScheduleWindow accountSource) {
        this.activity = activity;
        this.accountSource = accountSource;
    }

    @Override
    public void onMobileData() {
        BudgetBaseActivity.openMobileDataSettings();
    }

    @Override
    public void onRetry() {
        ProtocolMessage message = new ProtocolMessage(this.accountSource.getTitle(), true);
        // If the first command is of any other type, this cast throws ClassCastException.
        Packet30 packet = (Packet30) message.getCommands().get(0);
        packet.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
        this.activity.requestId = MessageSender.getInstance().sendRequest(packet, 6);
        // requestId is assigned before attachListener reads it, so the listener is tied to this
        // send's id and not to the failed one.
        MessageManager.getInstance().attachListener(this.activity.requestId, activity);
        this.activity.commErrorDlg.dismiss();
        this.activity.chargeState = 0;
        this.activity.showProgress();
    }

    @Override
    public void onRetrySms() {
        ProtocolMessage message = new ProtocolMessage(this.accountSource.getTitle(), true);
        Packet30 packet = (Packet30) message.getCommands().get(0);
        packet.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
        this.activity.requestId = MessageSender.getInstance().sendRequest(packet, 6, CommunicationMode.CM_SMS);
        MessageManager.getInstance().attachListener(this.activity.requestId, activity);
        this.activity.commErrorDlg.dismiss();
        this.activity.chargeState = 0;
        this.activity.showProgress();
    }

    @Override
    public void onWifi() {
        BudgetBaseActivity.openWifiSettings();
    }

    @Override
    public void onDismissed() {
        this.activity.goBack();
    }
}
