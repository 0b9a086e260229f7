/*
 * Asks for confirmation before deleting the selected charge. The dialog's answer goes to
 * DeleteConfirmCallback, which reaches the activity through this object.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.budget.utilacts.MessageDialog;

class DeleteChargeClick implements View.OnClickListener
{
    final ChargeItemClick charges;

    DeleteChargeClick(ChargeItemClick charges)
    {
        this.charges = charges;
    }

    @Override
    public void onClick(View view) {
        new MessageDialog(charges.activity, charges.activity.getString(R.string.q_delete_charge), 0,
                new DeleteConfirmCallback(DeleteChargeClick.this)).show();
    }
}
