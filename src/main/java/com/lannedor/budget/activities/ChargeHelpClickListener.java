/*
 * Opens the help screen at the charge page from the bottom bar. It logs an analytics event, then
 * starts HelpUseAct for a result under request code 1001, so the outcome comes back to
 * PurchasedChargesAct's onActivityResult with that code.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.help.HelpPage;
import com.lannedor.budget.activities.help.HelpUseAct;

class ChargeHelpClickListener implements View.OnClickListener {
    final PurchasedChargesAct activity;

    ChargeHelpClickListener(PurchasedChargesAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sendToAnalyticsEvent("BottomBar", "help", "purchasedCharges", 1L);

        Intent helpIntent = new Intent(this.activity, HelpUseAct.class);
        // The enum ordinal is sent, so reordering the HelpPage constants changes the number passed
        // here.
        helpIntent.putExtra("ActivePage", HelpPage.CHARGE.ordinal());
        helpIntent.putExtra("FinishOnBack", true);
        this.activity.startActivityForResult(helpIntent, 1001);
    }
}
