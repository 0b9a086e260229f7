package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.PasswordCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.GroupRecord;
import com.lannedor.net.model.Packet34;
import com.lannedor.net.model.Packet61;

/**
 * Sends the stored transfer once the password pair is confirmed. Saving the pair depends on the
 * preference.
 */
class TransferStep1AccountPasswordListener implements PasswordCallback {

    final TransferMoneyStep1Act screen;
    final ScheduleWindow item;

    TransferStep1AccountPasswordListener(TransferMoneyStep1Act act, ScheduleWindow item) {
        this.screen = act;
        this.item = item;
    }

    @Override
    public void onConfirmed(String pass1, String pass2) {
        if (AppPreferences.getInstance().isAccCardPassSave()) {
            CacheManager.getInstance().saveReminder("security", pass1, pass2);
        }
        // move the stored transfer details from the old key to the new sequence
        long sequence = SequenceManager.getInstance().nextTransactionSequence();
        // Each value is read before its delete, otherwise it would be lost. All four details end
        // up keyed by the new sequence, which is the same number stamped into the request below.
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

        // The first command must be a Packet61 or a Packet34. Any other type fails a cast. pass2
        // fills the third field.
        ProtocolMessage message = new ProtocolMessage(item.getTitle(), true);
        GroupRecord record = (GroupRecord) message.getCommands().get(0);
        record.setTimeCode(sequence);
        if (record instanceof Packet61) {
            ((Packet61)record).getThird().setValue(pass2);
        } else {
            ((Packet34)record).getThird().setValue(pass2);
        }
        // attachListener needs the id returned by the send. Retry count and pending requests are
        // reset only after the request has gone out.
        screen.notificationId = MessageSender.getInstance().sendMessage(message, 1);
        MessageManager.getInstance().attachListener(screen.notificationId, screen);
        screen.flowState = 0;
        screen.showWaitDialog();
        screen.flowItems.clear();
    }

    @Override
    public void onCancelled() {
        screen.goBackSuper();
    }
}
