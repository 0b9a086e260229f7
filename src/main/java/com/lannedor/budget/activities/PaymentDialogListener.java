/*
 * Dismiss callback for a layout dialog on the payment screen: once that dialog is dismissed, the
 * screen returns through goBack.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

import com.lannedor.budget.utilacts.DismissedListener;

class PaymentDialogListener implements DismissedListener
{
    final Payment payment;

    PaymentDialogListener(Payment payment)
    {
        this.payment = payment;
    }

    @Override
    public void onDismissed(DialogInterface dialog)
    {
        payment.goBack();
    }
}
