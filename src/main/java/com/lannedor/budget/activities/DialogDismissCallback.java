/*
 * Dismissal callback that leaves the transfer screen whenever its dialog closes.
 * showServerDownError attaches it to the server-down dialog, so closing that dialog also exits.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

import com.lannedor.budget.utilacts.DismissedListener;

class DialogDismissCallback implements DismissedListener {
    final TransferMoneyBaseActivity activity;

    DialogDismissCallback(TransferMoneyBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed(DialogInterface dialog) {
        activity.finishScreen();
    }
}
