/*
 * Starts receipt sharing for a single transfer item when its view is clicked on the second
 * transfer step.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.archive.row.TransferItem;

final class TransferStep2ItemClickListener implements View.OnClickListener {

    private final TransferMoneyStep2Act screen;

    private final TransferItem item;

    /**
     * The item is captured at creation, so each row's listener shares its own item.
     */
    private TransferStep2ItemClickListener(TransferMoneyStep2Act screen, TransferItem item) {
        this.screen = screen;
        this.item = item;
    }

    public static View.OnClickListener create(TransferMoneyStep2Act screen, TransferItem item) {
        // Static factory, because the constructor is private.
        return new TransferStep2ItemClickListener(screen, item);
    }

    @Override
    public void onClick(View view) {
        // Both the item and the clicked view go to shareReceipt.
        screen.shareReceipt(item, view);
    }
}
