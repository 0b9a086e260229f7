/*
 * Handles the pay button: with a source account or card selected it moves on to confirmPayment,
 * otherwise it shows a long validation toast placed at the source spinner's position in the
 * window.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.Toast;

import com.lannedor.budget.R;
import com.lannedor.budget.utilacts.ErrorToast;

class PaymentSourceClickListener implements View.OnClickListener
{
    final Payment payment;

    PaymentSourceClickListener(Payment payment)
    {
        this.payment = payment;
    }

    @Override
    public void onClick(View v)
    {
        // The toast holder is created on the first click and reused afterwards; its empty message
        // is replaced before each show.
        if (payment.progressDialog == null)
            payment.progressDialog = new ErrorToast("");

        if (payment.accountAdapter.getSelectedTag() != null)
            payment.confirmPayment();
        else
        {
            int[] location = new int[2];
            payment.sourceSpinner.getLocationInWindow(location);

            payment.progressDialog
                    .setMessage(payment.getString(R.string.validation_error_select_source_account_card))
                    .showAt(location[0], location[1], Toast.LENGTH_LONG);
        }
    }
}
