/*
 * Handles the choices offered when card validation on AddCardStep1 hits a communication error. The
 * Wi-Fi and mobile-data choices open the matching system settings, and dismissing sends the screen
 * back. The two retry paths resend the validation packet, over the default channel or over SMS,
 * then reset the screen's status and results and call sendValidationRequest.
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
import com.lannedor.net.model.Packet63;
import com.lannedor.c.a.message.ProtocolMessage;

class AddCardStep1ValidationListener implements CommunicationErrorCallback {
    final AddCardStep1 step;
    final ScheduleWindow cardData;
    final String tag;

    AddCardStep1ValidationListener(AddCardStep1 s, ScheduleWindow d, String tg) {
        step = s;
        cardData = d;
        tag = tg;
    }

    @Override
    public void onWifi() {
        BudgetBaseActivity.openWifiSettings();
    }

    @Override
    public void onRetry() {
        // Both retry paths build the request the same way: a new ProtocolMessage from the card
        // data title, a new transaction sequence stored with the tag under cardValidation, and
        // that sequence stamped on the first command, which must be a Packet63.
        ProtocolMessage message = new ProtocolMessage(cardData.getTitle(), true);
        long seq = SequenceManager.getInstance().nextTransactionSequence();
        CacheManager.getInstance().addReminder("cardValidation", "" + seq, tag);

        Packet63 packet = (Packet63) message.getCommands().get(0);
        packet.setTimeCode(seq);
        // The returned id is stored on the screen, and the screen is attached as its listener, so
        // the reply is delivered to AddCardStep1.
        step.notificationId = MessageSender.getInstance().sendRequest(packet, 25);
        MessageManager.getInstance().attachListener(step.notificationId, step);

        step.commErrorDlg.dismiss();

        step.screenStatus = 0;
        step.resultData.clear();
        step.sendValidationRequest();
    }

    @Override
    public void onRetrySms() {
        ProtocolMessage message = new ProtocolMessage(cardData.getTitle(), true);
        long seq = SequenceManager.getInstance().nextTransactionSequence();
        CacheManager.getInstance().addReminder("cardValidation", "" + seq, tag);

        Packet63 packet = (Packet63) message.getCommands().get(0);
        packet.setTimeCode(seq);
        // Same as onRetry, except the request is forced over SMS.
        step.notificationId = MessageSender.getInstance().sendRequest(packet, 25, CommunicationMode.CM_SMS);
        MessageManager.getInstance().attachListener(step.notificationId, step);

        step.commErrorDlg.dismiss();

        step.screenStatus = 0;
        step.resultData.clear();
        step.sendValidationRequest();
    }

    @Override
    public void onMobileData() {
        BudgetBaseActivity.openMobileDataSettings();
    }

    @Override
    public void onDismissed() {
        step.goBack();
    }
}
