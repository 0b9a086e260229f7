package com.lannedor.budget.utilacts;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ContinueMessageDialog owner;

    DialogCancelListener(ContinueMessageDialog messageDialog) {
        this.owner = messageDialog;
    }

    /**
     * Notifies the callback and dismisses dialog when it is cancelled
     * @param dialogInterface shown dialog
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Because show makes the dialog cancelable, a back press lands here and reports onDismiss
        // instead of onContinue.
        if (owner.callback != null)
            owner.callback.onDismiss(); //Dialog dismissed so returns to callee
        owner.dismiss();
    }
}
