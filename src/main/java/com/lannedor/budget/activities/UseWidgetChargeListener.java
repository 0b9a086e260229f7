/*
 * Wraps UseWidgetChargeResponseAct as a WaitDialogOptions and overrides no methods.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogOptions;

class UseWidgetChargeListener implements WaitDialogOptions {
    final UseWidgetChargeResponseAct activity;

    UseWidgetChargeListener(UseWidgetChargeResponseAct act) {
        this.activity = act;
    }
}
