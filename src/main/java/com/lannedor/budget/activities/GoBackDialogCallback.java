/*
 * Dismissal listener that ignores which dialog closed and always sends PayBillStep2 back through
 * goBack.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

import com.lannedor.budget.utilacts.DismissedListener;

class GoBackDialogCallback implements DismissedListener {
    final PayBillStep2 activity;

    GoBackDialogCallback(PayBillStep2 activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed(DialogInterface dialog) {
        activity.goBack();
    }
}
