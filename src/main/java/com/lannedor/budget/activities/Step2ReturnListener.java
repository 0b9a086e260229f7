/*
 * Wait-dialog back hook for PayaTransferStep2, acting like Step2BackListener: the press goes to
 * onBackPressed.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

class Step2ReturnListener implements WaitDialogListener
{
    final PayaTransferStep2 step;

    Step2ReturnListener(PayaTransferStep2 step)
    {
        this.step = step;
    }

    @Override
    public void onBack()
    {
        step.onBackPressed();
    }
}
