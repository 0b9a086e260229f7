/*
 * On click, asks the system to run the exportSingleTransaction action for the stored id. If
 * starting that activity throws, it opens MoreAct instead. Each outcome is reported through the
 * activity's analytics call.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

class ExportTransactionClickListener implements View.OnClickListener {
    final UseShakeAChargeResponseAct activity;
    final int id;

    ExportTransactionClickListener(UseShakeAChargeResponseAct act, int id) {
        this.activity = act;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("exportSingleTransaction");
        intent.putExtra("caller", "tmb");
        intent.putExtra("id", this.id);
        intent.putExtra("action", 3);
        // startActivity throws ActivityNotFoundException when nothing handles the action. The
        // success event is logged only after startActivity returns, and an exception from that
        // logging call also ends in the catch branch.
        try {
            this.activity.startActivity(intent);
            activity.sendToAnalyticsEvent("ExportButton", "success", getClass().getSimpleName(), 0L);
        } catch (Exception e) {
            activity.sendToAnalyticsEvent("ExportButton", "catch", getClass().getSimpleName(), 0L);
            Intent moreIntent = new Intent(this.activity, MoreAct.class);
            moreIntent.putExtra("fromClass", 14);
            // The result from MoreAct comes back under request code 7777.
            this.activity.startActivityForResult(moreIntent, 7777);
        }

    }
}
