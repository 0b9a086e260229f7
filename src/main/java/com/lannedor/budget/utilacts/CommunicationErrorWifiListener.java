/*
 * Wifi button handler: forwards to onWifi and leaves the dialog open, so the user can come back to
 * it.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

class CommunicationErrorWifiListener implements View.OnClickListener {

    final CommunicationErrorDialog owner;

    CommunicationErrorWifiListener(CommunicationErrorDialog owner) {
        this.owner = owner;
    }

    @Override
	public void onClick(View v) {
        if (owner.callback != null)
            owner.callback.onWifi();
	}

}
