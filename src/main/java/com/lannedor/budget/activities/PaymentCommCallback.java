/*
 * Reacts to the buttons of the payment screen's communication-error dialog. The mobile-data and
 * Wi-Fi choices open the matching system settings through BudgetBaseActivity, the SMS retry does
 * nothing, and dismissing the dialog returns through payment.goBack. A retry rebuilds the request
 * from the account title, stamps it with a new transaction sequence and resends it over GPRS. It
 * then makes the payment the listener for the new request id, closes the error dialog, resets
 * resultState to 0 and schedules another status check.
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
import com.lannedor.net.model.ListReport;

class PaymentCommCallback implements CommunicationErrorCallback {
    final ScheduleWindow accountSource;
    final Payment payment;

    PaymentCommCallback(Payment payment, ScheduleWindow accountSource) {
        this.payment = payment;
        this.accountSource = accountSource;
    }

    @Override
    public void onMobileData() {
        BudgetBaseActivity.openMobileDataSettings();
    }

    @Override
    public void onRetry() {
        long sequence = SequenceManager.getInstance().nextTransactionSequence();
        ProtocolMessage message = new ProtocolMessage(this.accountSource.getTitle(), true);
        // Assumes the first command built from the account title is a ListReport; any other type
        // throws ClassCastException.
        ListReport packet = (ListReport) message.getCommands().get(0);
        packet.setTimeCode(sequence);
        // pendingRequestId is overwritten here before attachListener reads it, so the payment is
        // registered on the id of this new send, not on the id of the failed one.
        this.payment.pendingRequestId = MessageSender.getInstance().sendRequest(packet, 17, CommunicationMode.CM_GPRS);
        MessageManager.getInstance().attachListener(this.payment.pendingRequestId, this.payment);
        this.payment.commErrorDlg.dismiss();
        this.payment.resultState = 0;
        this.payment.scheduleStatusCheck();
    }

    @Override
    public void onRetrySms() {
    }

    @Override
    public void onWifi() {
        BudgetBaseActivity.openWifiSettings();
    }

    @Override
    public void onDismissed() {
        this.payment.goBack();
    }
}
