/*
 * Click listener that ignores which view was clicked and always calls goBack on the BlockStep1Act
 * it was built with.
 */
package com.lannedor.budget.activities;

import android.view.View;

class BlockBackClickListener implements View.OnClickListener {
    final BlockStep1Act activity;

    BlockBackClickListener(BlockStep1Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
