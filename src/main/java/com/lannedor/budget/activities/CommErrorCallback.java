/*
 * Reacts to the choices on the communication error dialog during bill payment: open Wi-Fi or
 * mobile data settings, resend the bill on the default channel or over SMS, or leave the screen.
 * Both retry paths rebuild the message from billData's title and stamp a fresh transaction
 * sequence. They then send it and register PayBillStep2 as the reply listener under the returned
 * id. Last, they record the source type and note, dismiss the error dialog, reset flowState to 0
 * and show progress.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.PanelBlock;

class CommErrorCallback implements CommunicationErrorCallback {
    final PayBillStep2 step;
    final ScheduleWindow billData;
    final String sourceType;
    final String sourceNote;

    CommErrorCallback(PayBillStep2 step, ScheduleWindow billData, String sourceType, String sourceNote) {
        this.step = step;
        this.billData = billData;
        this.sourceType = sourceType;
        this.sourceNote = sourceNote;
    }

    @Override
    public void onWifi() {
        BudgetBaseActivity.openWifiSettings();
    }

    @Override
    public void onRetry() {
        // The retry sends only the first command, cast to PanelBlock, while PayBillConfirmCallback
        // sends the whole ProtocolMessage.
        final ProtocolMessage message = new ProtocolMessage(billData.getTitle(), true);
        final PanelBlock payBill = (PanelBlock) message.getCommands().get(0);
        // Each retry draws a new sequence value, so the resend carries a different time code from
        // the earlier attempt.
        payBill.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
        step.notificationId = MessageSender.getInstance().sendMessage(payBill, 5);
        // attachListener needs the id that sendMessage returns, so it must come after the send.
        MessageManager.getInstance().attachListener(step.notificationId, step);
        CacheManager.getInstance().addReminder("paybillSourceType", sourceType, sourceNote);
        step.commErrorDlg.dismiss();
        step.flowState = 0;
        step.showProgress();
    }

    @Override
    public void onRetrySms() {// retry over SMS
        final ProtocolMessage message = new ProtocolMessage(billData.getTitle(), true);
        final PanelBlock payBill = (PanelBlock) message.getCommands().get(0);
        payBill.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
        // Same steps as onRetry, except the send is forced to CommunicationMode.CM_SMS.
        step.notificationId = MessageSender.getInstance().sendMessage(payBill, 5, CommunicationMode.CM_SMS);
        MessageManager.getInstance().attachListener(step.notificationId, step);
        CacheManager.getInstance().addReminder("paybillSourceType", sourceType, sourceNote);
        step.commErrorDlg.dismiss();
        step.flowState = 0;
        step.showProgress();
    }

    @Override
    public void onMobileData() {
        BudgetBaseActivity.openMobileDataSettings();
    }

    @Override
    public void onDismissed() {
        // Closing the error dialog without picking an option leaves the payment screen through
        // goBack.
        step.goBack();
    }
}
