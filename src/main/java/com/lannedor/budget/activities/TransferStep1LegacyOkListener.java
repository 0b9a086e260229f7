package com.lannedor.budget.activities;

import android.view.View;

class TransferStep1LegacyOkListener implements View.OnClickListener {

    final TransferMoneyStep1Act screen;

    TransferStep1LegacyOkListener(TransferMoneyStep1Act act) {
        screen = act;
    }

    /**
     * A retry click sends the transfer again through sendTransfer.
     */
    @Override
    public void onClick(View view) {
        screen.requestPassword();
    }
}
