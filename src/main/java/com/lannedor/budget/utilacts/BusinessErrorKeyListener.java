/*
 * Forwards a released Back key on the business error dialog to the owner's callback without
 * consuming the event.
 */
package com.lannedor.budget.utilacts;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BusinessErrorKeyListener implements DialogInterface.OnKeyListener {

    final BusinessErrorDialog owner;

    BusinessErrorKeyListener(BusinessErrorDialog owner) {
        this.owner = owner;
    }

    @Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (owner.listener != null)
                owner.listener.onClose();
		}
		// Returning false leaves the event to the dialog's default handling.
		return false;
	}

}
