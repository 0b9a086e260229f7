/*
 * Click listener that calls goBack on its AddCardStep1 screen, whichever view was clicked.
 */
package com.lannedor.budget.activities;

import android.view.View;

class AddCardStep1BackListener implements View.OnClickListener {
    final AddCardStep1 step;

    AddCardStep1BackListener(AddCardStep1 s) {
        step = s;
    }

    @Override
    public void onClick(View v) {
        step.goBack();
    }
}
