/*
 * Asks the user, through a MessageDialog showing the q_clear_charges text, whether to clear
 * charges; a ChargeClearConfirmCallback built around this listener handles the answer.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.budget.utilacts.MessageDialog;

class ChargeClearClickListener implements View.OnClickListener {
    final PurchasedChargesAct activity;

    ChargeClearClickListener(PurchasedChargesAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new MessageDialog(this.activity, this.activity.getString(R.string.q_clear_charges),
                1, new ChargeClearConfirmCallback(this)).show();
    }
}
