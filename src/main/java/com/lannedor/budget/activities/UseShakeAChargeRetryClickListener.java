/*
 * On click, ends UseShakeAChargeResponseAct with RESULT_CANCELED through finishWithResult. No
 * request is sent from here.
 */
package com.lannedor.budget.activities;

import android.app.Activity;
import android.view.View;

class UseShakeAChargeRetryClickListener implements View.OnClickListener {
    final UseShakeAChargeResponseAct activity;

    UseShakeAChargeRetryClickListener(UseShakeAChargeResponseAct act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        this.activity.finishWithResult(Activity.RESULT_CANCELED);
    }
}
