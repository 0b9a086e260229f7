/*
 * Close-button handler for BusinessErrorDialog: dismisses the dialog first, then notifies the
 * owner's callback if one was set.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

class BusinessErrorCloseListener implements View.OnClickListener {

    final BusinessErrorDialog owner;

    BusinessErrorCloseListener(BusinessErrorDialog owner) {
        this.owner = owner;
    }

    @Override
	public void onClick(View v) {
        owner.dismiss();
        if (owner.listener != null)
            owner.listener.onClose();
	}

}
