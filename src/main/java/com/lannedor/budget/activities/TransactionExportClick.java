/*
 * Tries to open an export screen for one transaction through an implicit intent and reports the
 * outcome to analytics.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.util.UiUtils;

public class TransactionExportClick implements View.OnClickListener {
    final CharityDetailsAct activity;
    int transactionId;

    public TransactionExportClick(final CharityDetailsAct activity, int transactionId) {
        this.activity = activity;
        this.transactionId = transactionId;
    }

    @Override
    public void onClick(final View view) {
        Intent intent = new Intent("exportSingleTransaction");
        intent.putExtra("caller", "tmb");
        intent.putExtra("id", this.transactionId);
        intent.putExtra("action", 4);
        // When no app handles the "exportSingleTransaction" action, the click is logged as
        // "catch". MoreAct then opens instead with fromClass 14 and request code 7777, and its
        // result returns to the activity's onActivityResult.
        if (UiUtils.canResolveIntent(this.activity, intent)) {
            this.activity.startActivity(intent);
            this.activity.sendToAnalyticsEvent("ExportButton", "success", getClass().getSimpleName(), 0L);

        } else {
            this.activity.sendToAnalyticsEvent("ExportButton", "catch", getClass().getSimpleName(), 0L);

            intent = new Intent(this.activity, MoreAct.class);
            intent.putExtra("fromClass", 14);
            this.activity.startActivityForResult(intent, 7777);
        }
    }
}
