/*
 * Cancel listener for InputDialog that writes the cancel outcome into the dialog and notifies its
 * InputCallback.
 */
package com.lannedor.budget.utilacts;

import android.app.Activity;
import android.content.DialogInterface;

class InputCancelListener implements DialogInterface.OnCancelListener {

    final InputDialog dialog;
    final InputCallback callback;

    InputCancelListener(InputDialog dialog, InputCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The result is set before onAction runs, so code that reads the package-visible result
        // field during the callback sees RESULT_CANCELED. A null callback is skipped, and the
        // dialog is dismissed last.
        this.dialog.result = Activity.RESULT_CANCELED;
        if (callback != null)
            callback.onAction();
        this.dialog.dismiss();
    }
}
