package com.lannedor.budget.activities;

import android.view.View;

class TransferStep1RetryClickListener implements View.OnClickListener {

    final TransferMoneyStep1Act screen;

    TransferStep1RetryClickListener(TransferMoneyStep1Act act) {
        screen = act;
    }

    /**
     * A retry click sends the transfer again through sendTransfer.
     */
    @Override
    public void onClick(View view) {
        screen.sendTransfer();
    }
}
