/*
 * Cancel listener that leaves the payment screen through goBack whenever the dialog it is attached
 * to is cancelled.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

class PaymentCancelListener implements DialogInterface.OnCancelListener
{
    final Payment payment;

    PaymentCancelListener(Payment payment)
    {
        this.payment = payment;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        payment.goBack();
    }
}
