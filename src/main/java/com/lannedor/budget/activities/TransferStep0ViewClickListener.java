/*
 * Opens the transfer screen's help when its view is clicked.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class TransferStep0ViewClickListener implements View.OnClickListener {

    private final TransferMoneyStep0ActChanged screen;

    private TransferStep0ViewClickListener(TransferMoneyStep0ActChanged screen) {
        this.screen = screen;
    }

    public static View.OnClickListener create(TransferMoneyStep0ActChanged screen) {
        // Static factory, because the constructor is private.
        return new TransferStep0ViewClickListener(screen);
    }

    @Override
    public void onClick(View view) {
        // All behaviour lives in the screen's openHelp.
        screen.openHelp(view);
    }
}
