/*
 * Wait dialog listener for the second transfer step. Its back action runs the step's own
 * back-press handling.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

class SatnaStep2ExitCallback implements WaitDialogListener
{
    final SatnaTransferStep2 activity;

    SatnaStep2ExitCallback(SatnaTransferStep2 activity)
    {
        this.activity = activity;
    }

    @Override
    public void onBack()
    {
        activity.onBackPressed();
    }

}
