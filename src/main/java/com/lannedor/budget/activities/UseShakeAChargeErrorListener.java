/*
 * Handles the communication error dialog of UseShakeAChargeResponseAct: settings shortcuts,
 * retries over the default channel or over SMS, and dismissal. Each retry builds a Packet30
 * request from the account title with a new transaction sequence and sends it with code 49,
 * keeping the returned requestId. It then closes the dialog, resets state to 0, shows the loading
 * dialog and finishes the activity.
 */
package com.lannedor.budget.activities;

import android.app.Activity;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.Packet30;

class UseShakeAChargeErrorListener implements CommunicationErrorCallback {
    final UseShakeAChargeResponseAct activity;
    final ScheduleWindow account;

    UseShakeAChargeErrorListener(UseShakeAChargeResponseAct act, ScheduleWindow account) {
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
        // The cast requires the first command to be a Packet30, or ClassCastException is thrown
        // before anything is sent. Unlike the transfer retry, no reply listener is attached here.
        Packet30 request = (Packet30)message.getCommands().get(0);
        request.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
        this.activity.requestId = MessageSender.getInstance().sendRequest(request, 49);
        this.activity.commErrorDlg.dismiss();
        this.activity.state = 0;
        this.activity.showLoadingDialog();
        // The activity ends with RESULT_CANCELED right after the loading dialog is shown, so its
        // caller gets a cancelled result even when the retry went out.
        this.activity.finishWithResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onMobileData() {
        BudgetBaseActivity.openMobileDataSettings();
    }

    @Override
    public void onDismissed() {
        this.activity.finishWithResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onRetrySms() {
        ProtocolMessage message = new ProtocolMessage(this.account.getTitle(), true);
        Packet30 request = (Packet30)message.getCommands().get(0);
        request.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
        // Differs from onRetry only in asking sendRequest for CommunicationMode.CM_SMS.
        this.activity.requestId = MessageSender.getInstance().sendRequest(request, 49, CommunicationMode.CM_SMS);
        this.activity.commErrorDlg.dismiss();
        this.activity.state = 0;
        this.activity.showLoadingDialog();
        this.activity.finishWithResult(Activity.RESULT_CANCELED);
    }
}
