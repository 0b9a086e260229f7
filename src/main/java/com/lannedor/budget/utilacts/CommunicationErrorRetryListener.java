/*
 * Retry button handler: reports onRetry, then closes the dialog.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

class CommunicationErrorRetryListener implements View.OnClickListener {

    final CommunicationErrorDialog owner;

    CommunicationErrorRetryListener(CommunicationErrorDialog owner) {
        this.owner = owner;
    }

    @Override
	public void onClick(View v) {
        if (owner.callback != null)
            owner.callback.onRetry();
        // Cleared before dismiss so the dismiss listener does not also send onDismissed.
        owner.callbackOnDismiss = false;
        owner.dismiss();
	}

}
