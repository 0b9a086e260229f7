package com.lannedor.budget.activities;

import android.view.View;

final class TransferStep0CancelListener implements View.OnClickListener {

    private final TransferMoneyStep0ActChanged screen;

    private TransferStep0CancelListener(TransferMoneyStep0ActChanged screen) {
        this.screen = screen;
    }

    /**
     * Static factory, because the constructor is private.
     */
    public static View.OnClickListener create(TransferMoneyStep0ActChanged screen) {
        return new TransferStep0CancelListener(screen);
    }

    @Override
    public void onClick(View view) {
        // Every click is passed on to screen.pasteDestination along with the clicked view.
        screen.pasteDestination(view);
    }
}
