/*
 * Answers the communication error dialog of the GPRS search: wifi and mobile data open their
 * settings, retry resends the stored request, SMS retry switches to the SMS activity, and
 * dismissal ends in onBackOrExit.
 */
package com.lannedor.budget.activities.map;

import android.content.Intent;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.Packet35;

class NetworkErrorListener implements CommunicationErrorCallback {
    final FindNearestAgentV1GPRSAct activity;
    final ScheduleWindow transaction;

    NetworkErrorListener(FindNearestAgentV1GPRSAct activity, ScheduleWindow transaction) {
        this.activity = activity;
        this.transaction = transaction;
    }

    @Override
    public void onWifi() {
        BudgetBaseActivity.openWifiSettings();
    }

    @Override
    public void onRetry() {
        // Rebuilt from the stored transaction title with a new sequence and the current device id;
        // the new id replaces pendingRequestId before the listener is attached, so later
        // notifications match the resend.
        ProtocolMessage message = new ProtocolMessage(transaction.getTitle(), true);
        Packet35 pac = (Packet35) message.getCommands().get(0);
        pac.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
        pac.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(activity));

        activity.pendingRequestId = MessageSender.getInstance().sendMessage(pac, 7);

        MessageManager.getInstance().attachListener(activity.pendingRequestId, activity);

        // The loading dialog covers the wait for the resent request's reply.
        activity.showLoadingDialog();
    }

    @Override
    public void onMobileData() {
        BudgetBaseActivity.openMobileDataSettings();
    }

    @Override
    public void onRetrySms() {
        activity.startActivity(new Intent(activity, FindNearestAgentV1SMSAct.class));
        activity.finish();
    }

    @Override
    public void onDismissed() {
        activity.onBackOrExit();
    }
}
