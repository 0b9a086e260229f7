/*
 * Password-dialog callback that comes before the invoice is sent. On confirmation it caches the
 * login and card passwords under "security" when the save preference is on. It then stores the
 * card password in securityValue and calls sendInvoice with the merchant info it was built with.
 * Cancelling does nothing.
 */
package com.lannedor.budget.activities.tejaratpay;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.tejaratpay.logic.merchantqrinfo.MerchantQRInfoResponse;
import com.lannedor.budget.utilacts.PasswordCallback;

class MerchantSecurityCallback implements PasswordCallback {
    private final TejaratPayPaymentStep0Act activity;
    private final MerchantQRInfoResponse response;

    MerchantSecurityCallback(TejaratPayPaymentStep0Act activity, MerchantQRInfoResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onConfirmed(String loginPass, String cardPass) {
        if (AppPreferences.getInstance().isAccCardPassSave()) {
            CacheManager.getInstance().saveReminder("security", loginPass, cardPass);
        }
        activity.securityValue = cardPass;
        // No wait dialog is shown here before the call, unlike InvoiceSecurityCallback, which
        // shows one before requestPayment.
        activity.sendInvoice(response);
    }

    @Override
    public void onCancelled() {
    }
}
