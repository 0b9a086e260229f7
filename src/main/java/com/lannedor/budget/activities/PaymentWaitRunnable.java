/*
 * Replaces the payment screen's whole layout with wait_process and shows its progress bar; later
 * findViewById calls see only the wait layout.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.R;

class PaymentWaitRunnable implements Runnable
{
    final Payment payment;

    PaymentWaitRunnable(Payment payment)
    {
        this.payment = payment;
    }

    @Override
    public void run()
    {
        payment.setContentView(R.layout.wait_process);
        payment.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
    }
}
