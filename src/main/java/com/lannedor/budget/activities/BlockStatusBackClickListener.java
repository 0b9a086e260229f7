/*
 * Click listener that sends any click on its view to BlockStatusStep1Act.goBack, whichever view
 * fired it.
 */
package com.lannedor.budget.activities;

import android.view.View;

class BlockStatusBackClickListener implements View.OnClickListener {
    final BlockStatusStep1Act activity;

    BlockStatusBackClickListener(BlockStatusStep1Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
