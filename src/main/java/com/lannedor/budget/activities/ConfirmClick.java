/*
 * Binds one transfer row to the second transfer step, so that a click can act on that row. The
 * private constructor leaves forStep as the only way to create one.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.archive.row.SatnaTransferRow;

/**
 * Shares the receipt for the given transfer row through step.shareReceipt, passing
 * the clicked view.
 */
final class ConfirmClick implements View.OnClickListener
{
    private final SatnaTransferStep2 step;
    private final SatnaTransferRow account;

    private ConfirmClick(final SatnaTransferStep2 step,
                         final SatnaTransferRow account)
    {
        this.step = step;
        this.account = account;
    }

    /**
     * Returns the plain listener type, so callers depend only on OnClickListener.
     */
    public static View.OnClickListener forStep(final SatnaTransferStep2 step,
                                               final SatnaTransferRow account)
    {
        return new ConfirmClick(step, account);
    }

    @Override
    public void onClick(View view)
    {
        step.shareReceipt(account, view);
    }
}
