package com.lannedor.budget.activities;

import android.view.View;

/**
 * A click sends the transfer, the same as the confirm button.
 */
class TransferStep1AccountOkListener implements View.OnClickListener {

    final TransferMoneyStep1Act screen;

    TransferStep1AccountOkListener(TransferMoneyStep1Act act) {
        screen = act;
    }

    @Override
    public void onClick(View view) {
        screen.requestPassword();
    }
}
