/*
 * Click handler bound to one status response: a tap ends the payment screen with code 1003 when
 * the response's getLengthA value is 2006, and with 1001 for any other value.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.net.model.CountedRecord;

class PaymentStatusClickListener implements View.OnClickListener
{
    final Payment payment;
    final CountedRecord response;

    PaymentStatusClickListener(Payment payment, CountedRecord response)
    {
        this.payment = payment;
        this.response = response;
    }

    @Override
    public void onClick(View v)
    {
        if (response.getLengthA() == 2006)
            payment.returnWithError("1003");
        else
            payment.returnWithError("1001");
    }
}
