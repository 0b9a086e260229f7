/*
 * Button handler that always ends the payment screen through returnWithError with code 1003, the
 * same exit PaymentRetryRunnable takes.
 */
package com.lannedor.budget.activities;

import android.view.View;

class PaymentRetryClickListener implements View.OnClickListener
{
    final Payment payment;

    PaymentRetryClickListener(Payment payment)
    {
        this.payment = payment;
    }

    @Override
    public void onClick(View v)
    {
        payment.returnWithError("1003");
    }
}
