package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

/**
 * export transaction btn click
 */
class SaveInOtherAppsClickListener implements View.OnClickListener {
    final ArchiveDetailsPresenter host;

    SaveInOtherAppsClickListener(ArchiveDetailsPresenter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.dismissDialog();

        // This is an implicit intent matched by action name. The row's getStatus() is sent as "id"
        // and its getType() as "action".
        Intent intent = new Intent("exportSingleTransaction");
        intent.putExtra("caller", "tmb");
        intent.putExtra("id", host.row.getStatus());
        intent.putExtra("action", host.row.getType());
        // If no app handles the action, the "catch" event is logged and MoreAct opens with
        // fromClass 14 under request code 7777.
        if (host.canHandleIntent(intent)) {
            host.context.startActivity(intent);
            ArchiveActivity.currentInstance.sendToAnalyticsEvent("ExportButton", "success", getClass().getSimpleName(), 0);
        } else {
            ArchiveActivity.currentInstance.sendToAnalyticsEvent("ExportButton", "catch", getClass().getSimpleName(), 0);
            Intent i = new Intent(host.activity, MoreAct.class);
            i.putExtra("fromClass", 14);
            ArchiveActivity.currentInstance.startActivityForResult(i, 7777);
        }
    }
}
