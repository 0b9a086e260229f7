/*
 * Reacts to the choices on the communication error dialog of ChangePassStep1. The Wifi and mobile
 * data choices open the matching system settings. Both retry choices rebuild a Packet31 request
 * from the item's title with a new transaction sequence and send it with code 11, the SMS variant
 * forcing CM_SMS. They then register the activity under the new notification id, close the error
 * dialog and put the activity back in its waiting state. Dismissing the dialog navigates back.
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
import com.lannedor.net.model.Packet31;

class ChangePassCommCallback implements CommunicationErrorCallback {
    final ChangePassStep1 activity;
    final ScheduleWindow item;
    
    ChangePassCommCallback(ChangePassStep1 activity, ScheduleWindow item) {
        this.activity = activity;
        this.item = item;
    }
    
    @Override
    public void onWifi() {
        BudgetBaseActivity.openWifiSettings();
    }
    
    @Override
    public void onRetry() {
        // Each retry builds a new message and sequence number instead of resending the earlier
        // request.
        ProtocolMessage msg = new ProtocolMessage(item.getTitle(), true);
        Packet31 req = (Packet31) msg.getCommands().get(0);
        long timeStamp = SequenceManager.getInstance().nextTransactionSequence();
        req.setTimeCode(timeStamp);
        activity.notificationId = MessageSender.getInstance().sendRequest(req, 11);
        // The activity stores the new notification id before the listener is attached, so replies
        // are matched to this retry.
        MessageManager.getInstance().attachListener(activity.notificationId, activity);
        activity.commErrorDlg.dismiss();
        // Status and pending data are reset before the progress view shows, so the retry starts
        // from an empty state.
        activity.status = 0;
        activity.pendingData.clear();
        activity.showProgress();
    }
    
    @Override
    public void onMobileData() {
        BudgetBaseActivity.openMobileDataSettings();
    }
    
    @Override
    public void onRetrySms() {
        ProtocolMessage msg = new ProtocolMessage(item.getTitle(), true);
        Packet31 req = (Packet31) msg.getCommands().get(0);
        long timeStamp = SequenceManager.getInstance().nextTransactionSequence();
        req.setTimeCode(timeStamp);
        // This matches onRetry except that CM_SMS forces the request over SMS.
        activity.notificationId = MessageSender.getInstance().sendRequest(req, 11, CommunicationMode.CM_SMS);
        MessageManager.getInstance().attachListener(activity.notificationId, activity);
        activity.commErrorDlg.dismiss();
        activity.status = 0;
        activity.pendingData.clear();
        activity.showProgress();
    }
    
    @Override
    public void onDismissed() {
        activity.goBack();
    }
}
