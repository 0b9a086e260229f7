package com.lannedor.budget.activities;

import android.view.View;

/**
 * A click sends the transfer through sendTransfer.
 */
class TransferStep1CardOkListener implements View.OnClickListener {

    final TransferMoneyStep1Act screen;

    TransferStep1CardOkListener(TransferMoneyStep1Act act) {
        screen = act;
    }

    @Override
    public void onClick(View view) {
        screen.requestPassword();
    }
}
