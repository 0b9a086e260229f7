/*
 * Password-dialog callback that starts the payment for an invoice that has already been sent. It
 * holds the invoice response, the merchant info and the reference. On confirmation it caches the
 * passwords if the user allows it, puts the card password on the activity, shows the wait dialog
 * and calls requestPayment with the three held values. Cancelling does nothing.
 */
package com.lannedor.budget.activities.tejaratpay;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.tejaratpay.logic.merchantqrinfo.MerchantQRInfoResponse;
import com.lannedor.budget.tejaratpay.logic.sendinvoice.SendInvoiceResponse;
import com.lannedor.budget.utilacts.PasswordCallback;

class InvoiceSecurityCallback implements PasswordCallback {
    private final TejaratPayPaymentStep0Act activity;
    private final SendInvoiceResponse invoiceResponse;
    private final MerchantQRInfoResponse merchantInfo;
    private final String reference;

    InvoiceSecurityCallback(TejaratPayPaymentStep0Act activity,
                            SendInvoiceResponse invoiceResponse,
                            MerchantQRInfoResponse merchantQRInfo,
                            String reference) {
        this.activity = activity;
        this.invoiceResponse = invoiceResponse;
        this.merchantInfo = merchantQRInfo;
        this.reference = reference;
    }

    @Override
    public void onConfirmed(String loginPass, String cardPass) {
        // Both passwords are cached under the "security" key only when the isAccCardPassSave
        // preference is on. Otherwise nothing is stored.
        if (AppPreferences.getInstance().isAccCardPassSave()) {
            CacheManager.getInstance().saveReminder("security", loginPass, cardPass);
        }
        // The card password is written to the activity before requestPayment is called, so it is
        // already in place when the payment request starts.
        activity.securityValue = cardPass;

        activity.showWaitDialog();
        activity.requestPayment(invoiceResponse, merchantInfo, reference);
    }

    @Override
    public void onCancelled() {
    }
}
