/*
 * Runnable form of the same exit: when run, it ends the payment screen with code 1003.
 */
package com.lannedor.budget.activities;

class PaymentRetryRunnable implements Runnable
{
    final Payment payment;

    PaymentRetryRunnable(Payment payment)
    {
        this.payment = payment;
    }

    @Override
    public void run()
    {
        payment.returnWithError("1003");
    }
}
