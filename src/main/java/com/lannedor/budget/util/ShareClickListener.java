package com.lannedor.budget.util;

import android.view.View;

/**
 * Starts sharing through the app whose
 * item was clicked in the share sheet
 */
final class ShareClickListener implements View.OnClickListener {

    private final ShareSheet sheet;

    private ShareClickListener(ShareSheet sheet) {
        this.sheet = sheet;
    }

    public static View.OnClickListener create(ShareSheet sheet) {
        return new ShareClickListener(sheet);
    }

    @Override
    public void onClick(View view) {
        // The clicked view's tag must be an AppListViewHolder; see ShareSheet.shareVia.
        sheet.shareVia(view);
    }
}
