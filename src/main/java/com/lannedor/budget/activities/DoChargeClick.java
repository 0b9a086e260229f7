package com.lannedor.budget.activities;

import android.view.View;

class DoChargeClick implements View.OnClickListener
{
    final ChargeItemClick charges;

    DoChargeClick(ChargeItemClick charges)
    {
        this.charges = charges;
    }

    @Override
    public void onClick(View view)
    {
        // Status is updated before doCharge runs. The "used" checkbox state becomes doCharge's
        // last argument.
        PurchasedChargesAct.updateChargeStatus(charges.activity, charges.activity.selectedCharge, false);

        if (charges.activity.confirmCheckBox.isChecked())
            PurchasedChargesAct.doCharge(charges.activity, charges.activity.selectedCharge, true);
        else
            PurchasedChargesAct.doCharge(charges.activity, charges.activity.selectedCharge, false);
    }
}
