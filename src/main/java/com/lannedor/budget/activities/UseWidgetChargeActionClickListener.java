/*
 * Dismisses the given LayoutDialog when its action view is clicked, then leaves
 * UseWidgetChargeResponseAct through closeAndExit, so no dialog is left open.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

class UseWidgetChargeActionClickListener implements View.OnClickListener {
    final UseWidgetChargeResponseAct activity;
    final LayoutDialog action;

    UseWidgetChargeActionClickListener(UseWidgetChargeResponseAct act, LayoutDialog dialog) {
        this.activity = act;
        this.action = dialog;
    }

    @Override
    public void onClick(View view) {
        this.action.dismiss();
        this.activity.closeAndExit();
    }
}
