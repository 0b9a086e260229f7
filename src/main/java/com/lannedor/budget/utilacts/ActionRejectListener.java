/*
 * Reject-button handler for MessageDialog. It calls onReject on the owner's callback if one is
 * present, and dismisses the dialog either way.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

class ActionRejectListener implements View.OnClickListener {
    final MessageDialog owner;

    ActionRejectListener(MessageDialog messageDialog) {
        this.owner = messageDialog;
    }

    @Override
    public void onClick(View view) {
        if (owner.callback != null)
            owner.callback.onReject();
        owner.dismiss();
    }
}
