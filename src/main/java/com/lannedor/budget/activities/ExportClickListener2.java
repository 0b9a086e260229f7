/*
 * Starts a single-transaction export when clicked. It sends an implicit Intent for the
 * "exportSingleTransaction" action, with caller "tmb", the stored position as the id extra and
 * action 3. If starting that activity throws, it reports the failure to analytics and starts
 * MoreAct for a result instead.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

class ExportClickListener2 implements View.OnClickListener {

    final int position;

    final PurchaseChargeStep1Act activity;

    ExportClickListener2(PurchaseChargeStep1Act activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("exportSingleTransaction");
        intent.putExtra("caller", "tmb");
        intent.putExtra("id", this.position);
        intent.putExtra("action", 3);

        try {
            // startActivity throws, for example ActivityNotFoundException, when no activity
            // handles the action, and that sends control to the catch; any other Exception takes
            // the same path.
            this.activity.startActivity(intent);
        } catch (Exception e) {
            this.activity.sendToAnalyticsEvent("ExportButton", "catch", this.getClass().getSimpleName(), 0L);

            // No export handler installed: open the "more" screen instead
            intent = new Intent(this.activity, MoreAct.class);
            intent.putExtra("fromClass", 14);
            // The MoreAct intent replaces the export intent, so none of the export extras are
            // passed on; only fromClass is set before the activity starts with request code 7777.
            this.activity.startActivityForResult(intent, 7777);
        }

    }
}
