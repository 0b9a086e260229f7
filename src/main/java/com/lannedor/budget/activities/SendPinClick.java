/*
 * Shares the selected charge's code as text through ShareSheet, with the purchase link added. The
 * charge pin string serves both as the share title and as a label before the code.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.budget.util.ShareSheet;

class SendPinClick implements View.OnClickListener {
    final ChargeItemClick charges;

    SendPinClick(ChargeItemClick charges) {
        this.charges = charges;
    }

    @Override
    public void onClick(View v) {
        ShareSheet.getInstance(charges.activity).withPurchaseLink().share(charges.activity.getString(R.string.charge_pin), charges.activity.getString(R.string.charge_pin) + ":\n" + charges.activity.selectedCharge.getChargeCode());
    }
}
