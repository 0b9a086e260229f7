/*
 * Confirm-button handler for MessageDialog. It calls onAccept on the owner's callback when one is
 * set, then dismisses the dialog in every case.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

class ActionConfirmListener implements View.OnClickListener {
    final MessageDialog owner;

    ActionConfirmListener(MessageDialog messageDialog) {
        this.owner = messageDialog;
    }

    @Override
    public void onClick(View view) {
        if (owner.callback != null) {
            owner.callback.onAccept();
        }
        owner.dismiss();
    }
}
