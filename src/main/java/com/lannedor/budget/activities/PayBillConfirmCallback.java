/*
 * Handles the password dialog for bill payment: cancelling returns from PayBillStep2, and
 * confirming builds and sends the payment. On confirm, the password may be cached. The first
 * command of the message then gets the device id, a new transaction sequence and the password. The
 * whole message is sent, and PayBillStep2 is registered for the reply under the returned
 * notification id.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.utilacts.PasswordCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.PanelBlock;

class PayBillConfirmCallback implements PasswordCallback {
    final PayBillStep2 step;
    final ScheduleWindow billData;

    PayBillConfirmCallback(PayBillStep2 step, ScheduleWindow billData) {
        this.step = step;
        this.billData = billData;
    }

    @Override
    public void onCancelled() {
        step.goBack();
    }

    @Override
    public void onConfirmed(String source, String password) {
        // The password is cached only when the card-password-save preference is on.
        if (AppPreferences.getInstance().isAccCardPassSave()) {
            CacheManager.getInstance().saveReminder("security", source, password);
        }
        // Assumes the first command in the message built from billData's title is a
        // PanelBlock. Any other type makes the cast throw.
        final ProtocolMessage message = new ProtocolMessage(billData.getTitle(), true);

        final PanelBlock payBill = (PanelBlock) message.getCommands().get(0);
        payBill.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(step));
        payBill.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
        payBill.getPanelD().setValue(password);
        // Concatenating with an empty string turns a null source or sourceType into the text
        // "null" rather than passing null.
        CacheManager.getInstance().addReminder("paybillSourceType", "" + source, "" + step.sourceType);
        step.notificationId = MessageSender.getInstance().sendMessage(message, 5);
        // attachListener is keyed by the id that sendMessage returns, so it has to follow the
        // send.
        MessageManager.getInstance().attachListener(step.notificationId, step);
        step.flowState = 0;
        step.showProgress();
    }

}
