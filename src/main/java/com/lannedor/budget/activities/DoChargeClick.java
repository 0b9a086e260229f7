/*
 * Handles the main charge button. It first updates the selected charge's status with false, where
 * WonderfulChargeClick passes true. It then calls doCharge with the current state of the used
 * check box.
 */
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
        charges.activity.updateChargeStatus(charges.activity.selectedCharge, false);

        if (charges.activity.confirmCheckBox.isChecked())
            charges.activity.doCharge(charges.activity.selectedCharge, true);
        else
            charges.activity.doCharge(charges.activity.selectedCharge, false);
    }
}
