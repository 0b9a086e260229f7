/*
 * Click handler for a button inside a payment error dialog; it dismisses the dialog first and then
 * leaves the payment screen through goBack.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

class PaymentErrorClickListener implements View.OnClickListener
{
    final Payment payment;
    final LayoutDialog dialog;

    PaymentErrorClickListener(Payment payment, LayoutDialog dialog)
    {
        this.payment = payment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        payment.goBack();
    }
}
