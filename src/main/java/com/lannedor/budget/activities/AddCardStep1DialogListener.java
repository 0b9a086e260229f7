/*
 * Callback that calls goBack on the AddCardStep1 screen whenever a dialog reports it was
 * dismissed; the DialogInterface argument is unused.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

import com.lannedor.budget.utilacts.DismissedListener;

class AddCardStep1DialogListener implements DismissedListener {
    final AddCardStep1 step;

    AddCardStep1DialogListener(AddCardStep1 st) {
        step = st;
    }

    @Override
    public void onDismissed(DialogInterface dialog) {
        step.goBack();
    }
}
