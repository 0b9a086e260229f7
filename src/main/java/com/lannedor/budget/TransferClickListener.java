/*
 * Starts a money transfer prefilled from a scheduled payment. A payaOrSatna payment opens
 * PayaSatnaTransferMoneyStep0, and any other type opens TransferMoneyStep0ActChanged. Both get the
 * same four extras, and the home activity finishes afterwards.
 */
package com.lannedor.budget;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.PayaSatnaTransferMoneyStep0;
import com.lannedor.budget.activities.TransferMoneyStep0ActChanged;
import com.lannedor.budget.model.ScheduledPayment;
import com.lannedor.budget.model.TransferType;

class TransferClickListener implements View.OnClickListener {

    final HomeActivity activity;

    final ScheduledPayment payment;

    final String sourceNumber;

    TransferClickListener(HomeActivity activity, ScheduledPayment payment, String sourceNumber) {
        this.activity = activity;
        this.payment = payment;
        this.sourceNumber = sourceNumber;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // equals is called on getType(), so a payment with a null type throws NullPointerException
        // here.
        if (payment.getType().equals(TransferType.payaOrSatna)) {
            intent = new Intent(activity, PayaSatnaTransferMoneyStep0.class);
            // The source number comes from the caller, not the payment. The payment supplies the
            // amount, the destination and behalf, which is sent as Description.
            intent.putExtra("SourceContactNum", sourceNumber);
            intent.putExtra("Amount", payment.getAmount());
            intent.putExtra("DestContactNum", payment.getDestination());
            intent.putExtra("Description", payment.getBehalf());
        } else {
            intent = new Intent(activity, TransferMoneyStep0ActChanged.class);
            intent.putExtra("SourceContactNum", sourceNumber);
            intent.putExtra("Amount", payment.getAmount());
            intent.putExtra("DestContactNum", payment.getDestination());
            intent.putExtra("Description", payment.getBehalf());
        }
        activity.startActivity(intent);
        activity.finish();
    }

}
