/*
 * Handles the communication error dialog of UseWidgetChargeResponseAct. The Wi-Fi and mobile data
 * choices open settings. Both retries build a Packet30 request from the account title with a fresh
 * transaction sequence and send it with code 68 over the default channel or SMS. They then store
 * requestId, dismiss errorDialog, reset state to 0 and call closeAndFinish.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.Packet30;

class UseWidgetChargeErrorListener implements CommunicationErrorCallback {
    final UseWidgetChargeResponseAct activity;
    final ScheduleWindow account;

    UseWidgetChargeErrorListener(UseWidgetChargeResponseAct act, ScheduleWindow account) {
        this.activity = act;
        this.account = account;
    }

    @Override
    public void onWifi() {
        BudgetBaseActivity.openWifiSettings();
    }

    @Override
    public void onRetry() {
        ProtocolMessage message = new ProtocolMessage(this.account.getTitle(), true);
        // The first command must be a Packet30, or the cast throws ClassCastException before
        // anything is sent.
        Packet30 request = (Packet30)message.getCommands().get(0);
        request.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
        this.activity.requestId = MessageSender.getInstance().sendRequest(request, 68);
        this.activity.errorDialog.dismiss();
        this.activity.state = 0;
        // The retries end in closeAndFinish, while a dismissal ends in closeAndExit, so the two
        // paths leave the activity through different methods.
        this.activity.closeAndFinish();
    }

    @Override
    public void onMobileData() {
        BudgetBaseActivity.openMobileDataSettings();
    }

    @Override
    public void onDismissed() {
        this.activity.closeAndExit();
    }

    @Override
    public void onRetrySms() {
        ProtocolMessage message = new ProtocolMessage(this.account.getTitle(), true);
        Packet30 request = (Packet30)message.getCommands().get(0);
        request.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
        this.activity.requestId = MessageSender.getInstance().sendRequest(request, 68, CommunicationMode.CM_SMS);
        this.activity.errorDialog.dismiss();
        this.activity.state = 0;
        this.activity.closeAndFinish();
    }
}
