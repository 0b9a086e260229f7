/*
 * Handles the choices in the communication error dialog of the Step1 packages screen. Wifi and
 * mobile data only open system settings, and dismissing the dialog sends the activity back through
 * goBack. Both retries build a Packet30 from the ScheduleWindow title with a fresh transaction
 * sequence, send it, register the activity as listener under the new notificationId, dismiss
 * commErrorDlg, reset state to 0 and show loading; onRetrySms differs only in forcing SMS.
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
import com.lannedor.net.model.Packet30;

class PackagesStep1NetworkCallback implements CommunicationErrorCallback {
    final PurchaseInternetPackagesStep1Act activity;
    final ScheduleWindow dataSource;

    PackagesStep1NetworkCallback(PurchaseInternetPackagesStep1Act activity, ScheduleWindow dataSource) {
        this.activity = activity;
        this.dataSource = dataSource;
    }

    @Override
    public void onWifi() {
        BudgetBaseActivity.openWifiSettings();
    }

    @Override
    public void onRetry() {
        ProtocolMessage message = new ProtocolMessage(this.dataSource.getTitle(), true);

        // The cast holds only if the first command built for this title is a Packet30; otherwise a
        // ClassCastException is thrown.
        Packet30 packet30 = (Packet30) message.getCommands().get(0);
        packet30.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());

        this.activity.notificationId = MessageSender.getInstance().sendMessage(packet30, 6);
        MessageManager.getInstance().attachListener(this.activity.notificationId, this.activity);

        // Resetting state to 0 before showLoading puts the screen in the same state that the first
        // send in PackagesStep1RequestCallback sets.
        this.activity.commErrorDlg.dismiss();
        this.activity.state = 0;
        this.activity.showLoading();
    }

    @Override
    public void onRetrySms() {
        ProtocolMessage message = new ProtocolMessage(this.dataSource.getTitle(), true);

        Packet30 packet30 = (Packet30) message.getCommands().get(0);
        packet30.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());

        this.activity.notificationId = MessageSender.getInstance().sendMessageVia(packet30, 6, CommunicationMode.CM_SMS);
        MessageManager.getInstance().attachListener(this.activity.notificationId, this.activity);

        this.activity.commErrorDlg.dismiss();
        this.activity.state = 0;
        this.activity.showLoading();
    }

    @Override
    public void onMobileData() {
        BudgetBaseActivity.openMobileDataSettings();
    }

    @Override
    public void onDismissed() {
        this.activity.goBack();
    }
}
