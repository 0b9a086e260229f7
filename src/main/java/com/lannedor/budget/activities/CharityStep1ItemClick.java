/*
 * Binds one CharityRow to a click listener, so tapping calls CharityStep1Act.shareReceipt with
 * that row and the clicked view. A separate instance is needed per row because the row is fixed at
 * creation; create is the only factory.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.archive.row.CharityRow;

final class CharityStep1ItemClick implements View.OnClickListener
{
    private final CharityStep1Act activity;

    private final CharityRow item;

    private CharityStep1ItemClick(final CharityStep1Act activity,
                                  final CharityRow item)
    {
        this.activity = activity;
        this.item = item;
    }

    public static View.OnClickListener create(final CharityStep1Act activity,
                                              final CharityRow item)
    {
        return new CharityStep1ItemClick(activity, item);
    }

    @Override
    public void onClick(final View view)
    {
        this.activity.shareReceipt(this.item, view);
    }
}
