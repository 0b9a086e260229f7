package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.DialogActionCallback;

class PaymentNoAccountListener implements DialogActionCallback
{
    final Payment payment;

    PaymentNoAccountListener(Payment payment)
    {
        this.payment = payment;
    }

    @Override
    public void onContinue()
    {
        payment.returnWithError("1003");
    }

    @Override
    public void onDismiss()
    {
        payment.returnWithError("1003");
    }
}
