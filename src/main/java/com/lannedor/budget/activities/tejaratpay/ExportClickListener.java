/*
 * Click listener that asks for a single-transaction export through the implicit
 * "exportSingleTransaction" intent. The intent carries caller "tmb", the transaction id and an
 * action code. Each outcome is reported to analytics under "ExportButton", with this class's
 * simple name as the label.
 */
package com.lannedor.budget.activities.tejaratpay;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.MoreAct;
import com.lannedor.budget.util.UiUtils;

class ExportClickListener implements View.OnClickListener {
    private final TejaratPayPaymentStep0Act activity;
    private final int transactionId;

    ExportClickListener(TejaratPayPaymentStep0Act activity, int transactionId) {
        this.activity = activity;
        this.transactionId = transactionId;
    }

    @Override
    public void onClick(View v) {
        // The action code is fixed at 12 and travels in the "action" extra, next to the
        // transaction id captured when the listener was built.
        int actionExportSingleTr = 12;

        Intent intent = new Intent("exportSingleTransaction");
        intent.putExtra("caller", "tmb");
        intent.putExtra("id", transactionId);
        intent.putExtra("action", actionExportSingleTr);
        // The implicit "exportSingleTransaction" intent starts only if some activity resolves it.
        // Otherwise analytics records "catch" and MoreAct opens for a result with request code
        // 7777.
        if (UiUtils.canResolveIntent(activity, intent)) {
            activity.startActivity(intent);
            activity.sendToAnalyticsEvent("ExportButton", "success", getClass().getSimpleName(), 0L);
        } else {
            activity.sendToAnalyticsEvent("ExportButton", "catch", getClass().getSimpleName(), 0L);
            // The fallback intent is explicit and marks its origin with fromClass 14. Its result
            // comes back to the activity's onActivityResult.
            Intent intent1 = new Intent(activity, MoreAct.class);
            intent1.putExtra("fromClass", 14);
            activity.startActivityForResult(intent1, 7777);
        }
    }
}
