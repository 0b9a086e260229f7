/*
 * Starts the shake-a-charge flow from the bottom bar: logs an analytics event, sets the
 * isShowShakeRecommendation preference to true, then launches ShakeAChargeStep0 for a result under
 * request code 7780.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class ChargeShakeClickListener implements View.OnClickListener {
    final PurchasedChargesAct activity;

    ChargeShakeClickListener(PurchasedChargesAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sendToAnalyticsEvent("ShakeCharge", "L0_with_bottombar", "purchaseCharge", 1L);

        SharedPreferences sharedPref1 = PreferenceManager.getDefaultSharedPreferences(activity);
        // commit writes synchronously, so the flag is stored before the next activity starts,
        // unlike apply; its boolean result is not checked.
        sharedPref1.edit().putBoolean("isShowShakeRecommendation", true).commit();

        Intent chargeIntent = new Intent(activity, ShakeAChargeStep0.class);
        this.activity.startActivityForResult(chargeIntent, 7780);
    }
}
