package com.lannedor.budget.activities;

import android.support.v4.widget.bv;

// Pull-to-refresh callback that reloads the balance
class PaymentRefreshListener implements bv
{
    final Payment payment;

    PaymentRefreshListener(Payment payment)
    {
        this.payment = payment;
    }

    @Override
    public void a()
    {
        payment.getBalance(payment.accountAdapter);
    }
}
