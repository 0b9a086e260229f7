/*
 * Runnable form of PaymentStatusClickListener: a getLengthA value of 2006 ends the payment screen
 * with code 1003, anything else with 1001.
 */
package com.lannedor.budget.activities;

import com.lannedor.net.model.CountedRecord;

class PaymentStatusRunnable implements Runnable
{
    final Payment payment;
    final CountedRecord response;

    PaymentStatusRunnable(Payment payment, CountedRecord response)
    {
        this.payment = payment;
        this.response = response;
    }

    @Override
    public void run()
    {
        if (response.getLengthA() == 2006)
            payment.returnWithError("1003");
        else
            payment.returnWithError("1001");
    }
}
