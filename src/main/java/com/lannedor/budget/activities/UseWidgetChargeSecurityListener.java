/*
 * Handles the password prompt of UseWidgetChargeResponseAct. A confirmed password may be cached,
 * and it is written into a new Packet30 request built from the account title. The request is sent
 * with code 68, then a sending message is shown and closeAndFinish runs. Cancelling calls
 * closeAndExit.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.R;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.PasswordCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.Packet30;

class UseWidgetChargeSecurityListener implements PasswordCallback {
    final UseWidgetChargeResponseAct activity;
    final ScheduleWindow account;

    UseWidgetChargeSecurityListener(UseWidgetChargeResponseAct act, ScheduleWindow account) {
        this.activity = act;
        this.account = account;
    }

    @Override
    public void onConfirmed(String identifier, String password) {
        if(AppPreferences.getInstance().isAccCardPassSave()) {
            CacheManager.getInstance().saveReminder("security", identifier, password);
        }

        ProtocolMessage message = new ProtocolMessage(this.account.getTitle(), true);
        Packet30 request = (Packet30)message.getCommands().get(0);
        request.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
        // The password is set on the first command before the whole message is passed to
        // sendMessage.
        request.getEighth().setValue(password);
        this.activity.requestId = MessageSender.getInstance().sendMessage(message, 68);
        this.activity.state = 0;
        // The wait message is shown with state already reset to 0, just before closeAndFinish.
        this.activity.showWaitMessage(this.activity.getString(R.string.sending_request));
        this.activity.closeAndFinish();
    }

    @Override
    public void onCancelled() {
        this.activity.closeAndExit();
    }
}
