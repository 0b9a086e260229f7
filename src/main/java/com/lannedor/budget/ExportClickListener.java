/*
 * Exports the owner's current transaction through an implicit "exportSingleTransaction" intent. If
 * no app handles that intent, it opens MoreAct instead. Either path logs an analytics event.
 */
package com.lannedor.budget;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.MoreAct;

class ExportClickListener implements View.OnClickListener {

    final TransactionStatusActivity owner;

    ExportClickListener(TransactionStatusActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent export = new Intent("exportSingleTransaction");
        export.putExtra("caller", "tmb");
        // session is read at click time, so the owner must set it before the click; a null session
        // throws here.
        export.putExtra("id", owner.session.getStatus());
        export.putExtra("action", owner.session.getType());
        // Resolution is checked first because startActivity throws ActivityNotFoundException for
        // an implicit intent that nothing handles.
        if (owner.isIntentResolvable(export)) {
            owner.startActivity(export);
            owner.sendToAnalyticsEvent("ExportButton", "success", getClass().getSimpleName(), 0L);
        } else {
            owner.sendToAnalyticsEvent("ExportButton", "catch", getClass().getSimpleName(), 0L);
            Intent intent = new Intent(owner, MoreAct.class);
            intent.putExtra("fromClass", 14);
            // The result comes back to the owner's onActivityResult under request code 7777.
            owner.startActivityForResult(intent, 7777);
        }
    }
}
