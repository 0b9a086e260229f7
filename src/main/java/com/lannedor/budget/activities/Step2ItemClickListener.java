/*
 * Click handler bound to one PayaTransferRow; a click passes that row and the clicked view to
 * PayaTransferStep2.shareReceipt, and instances come only from create.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.archive.row.PayaTransferRow;

final class Step2ItemClickListener implements View.OnClickListener
{
    private final PayaTransferStep2 step;
    private final PayaTransferRow item;

    private Step2ItemClickListener(PayaTransferStep2 step, PayaTransferRow item)
    {
        this.step = step;
        this.item = item;
    }

    public static View.OnClickListener create(PayaTransferStep2 step, PayaTransferRow item)
    {
        return new Step2ItemClickListener(step, item);
    }

    @Override
    public void onClick(View v)
    {
        step.shareReceipt(item, v);
    }
}
