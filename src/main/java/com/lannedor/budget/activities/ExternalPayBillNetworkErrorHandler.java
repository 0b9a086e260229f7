/*
 * Handles the choices in the bill-payment activity's communication error dialog. The wifi and
 * mobile-data choices open the matching system settings through BudgetBaseActivity, and dismissal
 * sends the activity back. Each of the two retry choices builds a fresh ProtocolMessage from the
 * session title and stamps its first command with a new transaction sequence number. It then sends
 * the request and registers the activity for the new request id. Finally it closes the error
 * dialog, resets payState to 0 and schedules a refresh.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.PanelBlock;

class ExternalPayBillNetworkErrorHandler implements CommunicationErrorCallback {

    final ExternalPayBillStep1Ch activity;
    final ScheduleWindow session;

    ExternalPayBillNetworkErrorHandler(ExternalPayBillStep1Ch activity, ScheduleWindow session) {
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
        final PanelBlock command = (PanelBlock)message.getCommands().get(0);
        command.setTimeCode(timeCode);
        // The new id replaces the activity's stored requestId, and the listener attached next is
        // keyed to it.
        activity.requestId = MessageSender.getInstance().sendRequest(command, 24);
        MessageManager.getInstance().attachListener(activity.requestId, activity);
        // The error dialog is closed only after the request is sent and the listener is attached.
        activity.commErrorDlg.dismiss();
        activity.payState = 0;
        activity.scheduleRefresh();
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
        final PanelBlock command = (PanelBlock)message.getCommands().get(0);
        command.setTimeCode(timeCode);
        // This path matches onRetry, except that the request is forced over SMS through
        // CommunicationMode.CM_SMS.
        activity.requestId = MessageSender.getInstance().sendRequest(command, 24, CommunicationMode.CM_SMS);
        MessageManager.getInstance().attachListener(activity.requestId, activity);
        activity.commErrorDlg.dismiss();
        activity.payState = 0;
        activity.scheduleRefresh();
    }
}
