/*
 * Pay-button listener: it hides the keyboard for the amount field, then calls onPayClicked with
 * the merchant info only if validateInput passes.
 */
package com.lannedor.budget.activities.tejaratpay;

import android.view.View;

import com.lannedor.budget.tejaratpay.logic.merchantqrinfo.MerchantQRInfoResponse;

class PayClickListener implements View.OnClickListener {
    private final TejaratPayPaymentStep0Act activity;
    private final MerchantQRInfoResponse response;

    PayClickListener(TejaratPayPaymentStep0Act activity, MerchantQRInfoResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard(activity.amountEdit);
        // When validation fails, nothing more happens here; any error feedback is left to
        // validateInput.
        if (activity.validateInput()) {
            activity.onPayClicked(response);
        }
    }
}
