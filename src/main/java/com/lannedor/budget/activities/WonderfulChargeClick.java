/*
 * Handles the wonderful-charge button by updating the selected charge's status with true, where
 * DoChargeClick passes false and then also calls doCharge.
 */
package com.lannedor.budget.activities;

import android.view.View;

class WonderfulChargeClick implements View.OnClickListener
{
    final ChargeItemClick charges;

    WonderfulChargeClick(ChargeItemClick charges)
    {
        this.charges = charges;
    }

    @Override
    public void onClick(View view)
    {
        charges.activity.updateChargeStatus(charges.activity.selectedCharge, true);
    }
}
