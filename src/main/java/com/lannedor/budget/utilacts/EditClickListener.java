/*
 * Routes the edit button click of a TransactionPasswordDialog to its onEditClicked. It carries the
 * Activity given at creation, so the dialog can start the next screen from that Activity and
 * finish it.
 */
package com.lannedor.budget.utilacts;

import android.app.Activity;
import android.view.View;

final class EditClickListener implements View.OnClickListener {

    private final TransactionPasswordDialog dialog;
    private final Activity activity;

    private EditClickListener(TransactionPasswordDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    public static View.OnClickListener create(TransactionPasswordDialog dialog, Activity activity) {
        return new EditClickListener(dialog, activity);
    }

    @Override
    public void onClick(View view) {
        dialog.onEditClicked(activity, view);
    }
}
