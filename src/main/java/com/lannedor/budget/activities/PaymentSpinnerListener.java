/*
 * Keeps the payment screen's password step in line with the kind of source picked in the spinner.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.AdapterView;

import com.lannedor.budget.model.Contact;

class PaymentSpinnerListener implements AdapterView.OnItemSelectedListener
{
    final Payment payment;

    PaymentSpinnerListener(Payment payment)
    {
        this.payment = payment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // The selection is read from the adapter, not from position. Type 1 only moves step 2 to
        // 1, and type 2 moves step 1 or 3 to 2; any other pair, such as type 1 with step 3, leaves
        // the step unchanged.
        Contact selectedItem = (Contact) payment.accountAdapter.getSelectedTag();

        // Switch the password step to match the type of the selected item
        if (selectedItem.getContactType() == 1 &&
                payment.passwordStep == 2)
            payment.setPasswordStep(1);
        else if (selectedItem.getContactType() == 2 &&
                    (payment.passwordStep == 1 ||
                     payment.passwordStep == 3))
            payment.setPasswordStep(2);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        // Do nothing
    }
}
