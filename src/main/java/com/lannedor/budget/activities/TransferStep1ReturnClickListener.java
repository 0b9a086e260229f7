package com.lannedor.budget.activities;

import android.view.View;

/**
 * A click resets the transfer flow.
 */
class TransferStep1ReturnClickListener implements View.OnClickListener {

    final TransferMoneyStep1Act screen;

    TransferStep1ReturnClickListener(TransferMoneyStep1Act act) {
        screen = act;
    }

    @Override
    public void onClick(View view) {
        screen.goBackSuper();
    }
}
