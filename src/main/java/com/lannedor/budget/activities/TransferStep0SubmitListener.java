/*
 * Routes clicks on its view to the transfer screen's openSelectAccount.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class TransferStep0SubmitListener implements View.OnClickListener {

    private final TransferMoneyStep0ActChanged screen;

    private TransferStep0SubmitListener(TransferMoneyStep0ActChanged screen) {
        this.screen = screen;
    }

    public static View.OnClickListener create(TransferMoneyStep0ActChanged screen) {
        // Static factory, because the constructor is private.
        return new TransferStep0SubmitListener(screen);
    }

    @Override
    public void onClick(View view) {
        // The clicked view goes to the screen unchanged.
        screen.openSelectAccount(view);
    }
}
