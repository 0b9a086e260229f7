/*
 * Hides PurchasedChargesAct's status label when run; GONE, unlike INVISIBLE, also frees the space
 * the label took in the layout.
 */
package com.lannedor.budget.activities;

import android.view.View;

class ChargeHideCommRunnable implements Runnable {
    final PurchasedChargesAct activity;

    ChargeHideCommRunnable(PurchasedChargesAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.statusLabel.setVisibility(View.GONE);
    }
}
