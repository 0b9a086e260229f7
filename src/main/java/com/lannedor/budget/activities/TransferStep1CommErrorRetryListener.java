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
import com.lannedor.net.model.Packet34;
import com.lannedor.net.model.Packet61;

/**
 * Recovery actions offered after a send fails. Both retries rebuild the request from the item's
 * title.
 */
class TransferStep1CommErrorRetryListener implements CommunicationErrorCallback {

    final TransferMoneyStep1Act screen;

    final ScheduleWindow item;

    TransferStep1CommErrorRetryListener(TransferMoneyStep1Act act, ScheduleWindow item) {
        this.screen = act;
        this.item = item;
    }

    /**
     * Opens Wi-Fi settings so that the user can restore a connection.
     */
    @Override
    public void onWifi() {
        BudgetBaseActivity.openWifiSettings();
    }

    /**
     * Retries over the default channel. The four stored transfer details move from the item's
     * start-time key to a fresh sequence, each one read before it is deleted. That sequence
     * becomes the packet's time code, so the stored details and the request share one number.
     */
    @Override
    public void onRetry() {
        ProtocolMessage message = new ProtocolMessage(item.getTitle(), true);
        long sequence = SequenceManager.getInstance().nextTransactionSequence();
        String sourceNumber = CacheManager.getInstance().findReminder("transferSourceNumber", item.getStartTime() + "");
        CacheManager.getInstance().deleteReminder("transferSourceNumber", item.getStartTime() + "");
        CacheManager.getInstance().addReminder("transferSourceNumber", sequence + "", sourceNumber);
        String destAmount = CacheManager.getInstance().findReminder("transferAmount", item.getStartTime() + "");
        CacheManager.getInstance().deleteReminder("transferAmount", item.getStartTime() + "");
        CacheManager.getInstance().addReminder("transferAmount", sequence + "", destAmount);
        String destTransferId = CacheManager.getInstance().findReminder("transferIdentityNo", item.getStartTime() + "");
        CacheManager.getInstance().deleteReminder("transferIdentityNo", item.getStartTime() + "");
        CacheManager.getInstance().addReminder("transferIdentityNo", sequence + "", destTransferId);
        String holderNumber = CacheManager.getInstance().findReminder("transferHolderNumber", item.getStartTime() + "");
        CacheManager.getInstance().deleteReminder("transferHolderNumber", item.getStartTime() + "");
        CacheManager.getInstance().addReminder("transferHolderNumber", sequence + "", holderNumber);

        // Anything that is not a Packet34 is cast to Packet61, so any other command type throws
        // here.
        Object record = message.getCommands().get(0);
        if (record instanceof Packet34) {
            Packet34 packet34 = (Packet34) record;
            packet34.setTimeCode(sequence);
            screen.notificationId = MessageSender.getInstance().sendRequest(packet34, 1);
        } else {
            Packet61 packet61 = (Packet61) record;
            packet61.setTimeCode(sequence);
            screen.notificationId = MessageSender.getInstance().sendRequest(packet61, 1);
        }
        // This must come after the send, which supplies messageId.
        MessageManager.getInstance().attachListener(screen.notificationId, screen);
        screen.commErrorDlg.dismiss();
        screen.flowState = 0;
        screen.flowItems.clear();
        screen.showWaitDialog();
    }

    /**
     * Performs the same move and rebuild as onRetry, but the request goes out over SMS.
     */
    @Override
    public void onRetrySms() {
        ProtocolMessage message = new ProtocolMessage(item.getTitle(), true);
        long sequence = SequenceManager.getInstance().nextTransactionSequence();
        String sourceNumber = CacheManager.getInstance().findReminder("transferSourceNumber", item.getStartTime() + "");
        CacheManager.getInstance().deleteReminder("transferSourceNumber", item.getStartTime() + "");
        CacheManager.getInstance().addReminder("transferSourceNumber", sequence + "", sourceNumber);
        String destAmount = CacheManager.getInstance().findReminder("transferAmount", item.getStartTime() + "");
        CacheManager.getInstance().deleteReminder("transferAmount", item.getStartTime() + "");
        CacheManager.getInstance().addReminder("transferAmount", sequence + "", destAmount);
        String destTransferId = CacheManager.getInstance().findReminder("transferIdentityNo", item.getStartTime() + "");
        CacheManager.getInstance().deleteReminder("transferIdentityNo", item.getStartTime() + "");
        CacheManager.getInstance().addReminder("transferIdentityNo", sequence + "", destTransferId);
        String holderNumber = CacheManager.getInstance().findReminder("transferHolderNumber", item.getStartTime() + "");
        CacheManager.getInstance().deleteReminder("transferHolderNumber", item.getStartTime() + "");
        CacheManager.getInstance().addReminder("transferHolderNumber", sequence + "", holderNumber);

        Object record = message.getCommands().get(0);
        if (record instanceof Packet34) {
            Packet34 packet34 = (Packet34) record;
            packet34.setTimeCode(sequence);
            screen.notificationId = MessageSender.getInstance().sendRequest(packet34, 1, CommunicationMode.CM_SMS);
        } else {
            Packet61 packet61 = (Packet61) record;
            packet61.setTimeCode(sequence);
            screen.notificationId = MessageSender.getInstance().sendRequest(packet61, 1, CommunicationMode.CM_SMS);
        }
        MessageManager.getInstance().attachListener(screen.notificationId, screen);
        screen.commErrorDlg.dismiss();
        screen.flowState = 0;
        screen.flowItems.clear();
        screen.showWaitDialog();
    }

    /**
     * Opens mobile data settings so that the user can restore a connection.
     */
    @Override
    public void onMobileData() {
        BudgetBaseActivity.openMobileDataSettings();
    }

    /**
     * Closing the error dialog resets the transfer flow.
     */
    @Override
    public void onDismissed() {
        screen.goBackSuper();
    }
}
