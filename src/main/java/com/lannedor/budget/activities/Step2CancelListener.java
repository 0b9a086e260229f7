/*
 * Cancel listener that leaves PayaTransferStep2 through goBack whenever the dialog it is attached
 * to is cancelled.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

class Step2CancelListener implements DialogInterface.OnCancelListener
{
    final PayaTransferStep2 step;

    Step2CancelListener(PayaTransferStep2 step)
    {
        this.step = step;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        step.goBack();
    }
}
