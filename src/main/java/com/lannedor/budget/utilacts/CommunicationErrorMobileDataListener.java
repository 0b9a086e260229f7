/*
 * Mobile data button handler: forwards to onMobileData and, unlike the retry buttons, leaves the
 * dialog open.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

class CommunicationErrorMobileDataListener implements View.OnClickListener {

    final CommunicationErrorDialog owner;

    CommunicationErrorMobileDataListener(CommunicationErrorDialog owner) {
        this.owner = owner;
    }

    @Override
	public void onClick(View v) {
        if (owner.callback != null)
            owner.callback.onMobileData();
	}

}
