/*
 * Click listener that passes the clicked view to the transfer screen's onConfirmClick.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class TransferStep0ClearListener implements View.OnClickListener {

    private final TransferMoneyStep0ActChanged screen;

    private TransferStep0ClearListener(TransferMoneyStep0ActChanged screen) {
        this.screen = screen;
    }

    /**
     * Static factory, because the constructor is private.
     */
    public static View.OnClickListener create(TransferMoneyStep0ActChanged screen) {
        return new TransferStep0ClearListener(screen);
    }

    @Override
    public void onClick(View view) {
        // No work is done here; all handling lives in the screen.
        screen.onConfirmClick(view);
    }
}
