/*
 * Submit button handler that starts the transfer only when the step's validateInputs returns true;
 * otherwise nothing is sent.
 */
package com.lannedor.budget.activities;

import android.view.View;

class SubmitClickListener implements android.view.View.OnClickListener {

    final PayaSatnaTransferMoneyStep0 step;

    SubmitClickListener(PayaSatnaTransferMoneyStep0 step) {
        this.step = step;
    }

    @Override
    public void onClick(View arg0) {
        if (step.validateInputs()) {
            step.submitTransfer();
        }
    }
}
