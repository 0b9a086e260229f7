/*
 * Click handler that closes the given layout dialog when the view is tapped, without calling
 * anything on the stored activity.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

class ActionClick implements View.OnClickListener
{
    final PurchasedChargesAct activity;
    final LayoutDialog action;

    ActionClick(PurchasedChargesAct activity, LayoutDialog action)
    {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view)
    {
        action.dismiss();
    }
}
