/*
 * Click listener for a LayoutDialog button that dismisses that dialog first and then calls goBack
 * on the AddCardStep1 screen, in that order.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

class AddCardStep1ConfirmListener implements View.OnClickListener {
    final AddCardStep1 step;
    final LayoutDialog listener;

    AddCardStep1ConfirmListener(AddCardStep1 s, LayoutDialog l) {
        step = s;
        listener = l;
    }

    @Override
    public void onClick(View view) {
        listener.dismiss();
        step.goBack();
    }
}
