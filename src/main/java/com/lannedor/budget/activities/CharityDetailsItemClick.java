/*
 * Binds one CharityRow to a click listener, so tapping calls CharityDetailsAct.shareReceipt with
 * that row and the clicked view. Each row needs its own instance from create, because the row is
 * fixed at construction.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.archive.row.CharityRow;

final class CharityDetailsItemClick implements View.OnClickListener
{
    private final CharityDetailsAct activity;

    private final CharityRow item;

    private CharityDetailsItemClick(final CharityDetailsAct activity,
                                    final CharityRow item)
    {
        this.activity = activity;
        this.item = item;
    }

    public static View.OnClickListener create(final CharityDetailsAct activity,
                                              final CharityRow item)
    {
        return new CharityDetailsItemClick(activity, item);
    }

    @Override
    public void onClick(final View view)
    {
        this.activity.shareReceipt(this.item, view);
    }
}
