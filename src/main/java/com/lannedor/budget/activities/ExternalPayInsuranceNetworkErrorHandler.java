/*
 * Handles the choices in the insurance-payment activity's communication error dialog. The wifi and
 * mobile-data choices open the matching system settings through BudgetBaseActivity, and dismissal
 * sends the activity back. Each of the two retry choices builds a fresh ProtocolMessage from the
 * session title and stamps its first command, a Packet81, with a new transaction sequence number.
 * It then sends the request and registers the activity for the returned commId. Finally it closes
 * the error dialog, resets state to 0 and schedules a delayed refresh.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.Packet81;

class ExternalPayInsuranceNetworkErrorHandler implements CommunicationErrorCallback {

    final ExternalPayInsuranceStep1Ch activity;
    final ScheduleWindow session;

    ExternalPayInsuranceNetworkErrorHandler(ExternalPayInsuranceStep1Ch activity, ScheduleWindow session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public void onWifi() {
        BudgetBaseActivity.openWifiSettings();
    }

    @Override
    public void onRetry() {
        // A new message is built on each retry, so the resent command carries a fresh sequence
        // number.
        final ProtocolMessage message = new ProtocolMessage(session.getTitle(), true);
        final long timeCode = SequenceManager.getInstance().nextTransactionSequence();
        final Packet81 command = (Packet81)message.getCommands().get(0);
        command.setTimeCode(timeCode);
        // The new id replaces the activity's stored commId, and the listener attached next is
        // keyed to it.
        activity.commId = MessageSender.getInstance().sendRequest(command, 69);
        MessageManager.getInstance().attachListener(activity.commId, activity);
        // The error dialog is closed only after the request is sent and the listener is attached.
        activity.commErrorDlg.dismiss();
        activity.state = 0;
        activity.scheduleDelayedRefresh();
    }

    @Override
    public void onMobileData() {
        BudgetBaseActivity.openMobileDataSettings();
    }

    @Override
    public void onDismissed() {
        activity.goBack();
    }

    @Override
    public void onRetrySms() {
        final ProtocolMessage message = new ProtocolMessage(session.getTitle(), true);
        final long timeCode = SequenceManager.getInstance().nextTransactionSequence();
        final Packet81 command = (Packet81)message.getCommands().get(0);
        command.setTimeCode(timeCode);
        // This path matches onRetry, except that the request is forced over SMS through
        // CommunicationMode.CM_SMS.
        activity.commId = MessageSender.getInstance().sendRequest(command, 69, CommunicationMode.CM_SMS);
        MessageManager.getInstance().attachListener(activity.commId, activity);
        activity.commErrorDlg.dismiss();
        activity.state = 0;
        activity.scheduleDelayedRefresh();
    }
}
