/*
 * Reports onDismissed when the dialog closes, including by cancel, unless a retry button has
 * already cleared callbackOnDismiss.
 */
package com.lannedor.budget.utilacts;

import android.content.DialogInterface;

class CommunicationErrorDismissListener implements DialogInterface.OnDismissListener {

    final CommunicationErrorDialog owner;

    CommunicationErrorDismissListener(CommunicationErrorDialog owner) {
        this.owner = owner;
    }

    @Override
	public void onDismiss(DialogInterface dialog) {
        // A retry has already told the callback what happened.
        if (owner.callbackOnDismiss) {
            if (owner.callback != null)
                owner.callback.onDismissed();
        }
	}

}
