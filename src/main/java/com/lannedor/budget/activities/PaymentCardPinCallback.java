package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.utilacts.PasswordCallback;

/**
 * Submits the payment with mode 2 once the password prompt is confirmed; cancelling sends nothing.
 */
class PaymentCardPinCallback implements PasswordCallback {

    final Payment payment;

    PaymentCardPinCallback(Payment payment) {
        this.payment = payment;
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onConfirmed(String password, String reminder) {
        // The reminder is saved only when the preference allows it.
        if (AppPreferences.getInstance().isAccCardPassSave()) {
            CacheManager.getInstance().saveReminder("security", password, reminder);
        }

        this.payment.sendPaymentRequest(reminder, 2);
    }
}
