/*
 * Cancel listener for PayaTransferMoneyStep1Act: cancelling the dialog it is attached to closes
 * the screen through finishScreen rather than goBack.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

class TransferStep1CancelListener implements DialogInterface.OnCancelListener
{
    final PayaTransferMoneyStep1Act activity;

    TransferStep1CancelListener(PayaTransferMoneyStep1Act activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        activity.finishScreen();
    }
}
