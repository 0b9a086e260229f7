/*
 * Handles the password prompt of UseShakeAChargeResponseAct. A confirmed password may be cached,
 * and it is put into a new Packet30 request built from the account title. The request is sent with
 * code 49, then the loading dialog is shown and the activity finishes. Cancelling only finishes
 * the activity.
 */
package com.lannedor.budget.activities;

import android.app.Activity;
import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.PasswordCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.Packet30;

class UseShakeAChargeSecurityListener implements PasswordCallback {
    final UseShakeAChargeResponseAct activity;
    final ScheduleWindow account;

    UseShakeAChargeSecurityListener(UseShakeAChargeResponseAct act, ScheduleWindow account) {
        this.activity = act;
        this.account = account;
    }

    @Override
    public void onConfirmed(String identifier, String password) {
        // Caching happens before the request is built, and only when the preference allows saving
        // the password.
        if(AppPreferences.getInstance().isAccCardPassSave()) {
            CacheManager.getInstance().saveReminder("security", identifier, password);
        }

        ProtocolMessage message = new ProtocolMessage(this.account.getTitle(), true);
        Packet30 request = (Packet30)message.getCommands().get(0);
        request.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
        // The password is set on the request, and then the whole message the request came from is
        // passed to sendMessage.
        request.getEighth().setValue(password);
        this.activity.requestId = MessageSender.getInstance().sendMessage(message, 49);
        // state is reset to 0 before the loading dialog is shown, in the same order the error
        // listener's retries use.
        this.activity.state = 0;
        this.activity.showLoadingDialog();
        this.activity.finishWithResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onCancelled() {
        // Cancelling ends with RESULT_CANCELED, the same code used after a send.
        this.activity.finishWithResult(Activity.RESULT_CANCELED);
    }
}
