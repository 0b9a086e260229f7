/*
 * Back-key hook for the wait dialog of PayaTransferMoneyStep1Act, passing the press on to the
 * activity's onBackPressed.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

class TransferStep1BackListener implements WaitDialogListener
{
    final PayaTransferMoneyStep1Act activity;

    TransferStep1BackListener(PayaTransferMoneyStep1Act activity)
    {
        this.activity = activity;
    }

    @Override
    public void onBack()
    {
        activity.onBackPressed();
    }
}
