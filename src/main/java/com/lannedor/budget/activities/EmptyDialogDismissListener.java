/*
 * Ends the activity through exitActivity whenever the watched dialog reports that it was
 * dismissed; the dialog argument is ignored.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

import com.lannedor.budget.utilacts.DismissedListener;

class EmptyDialogDismissListener implements DismissedListener {
	final EmptyDialogActivity activity;

	EmptyDialogDismissListener(EmptyDialogActivity act) {
		this.activity = act;


	}

	@Override
	public void onDismissed(DialogInterface dialog) {
		activity.exitActivity();
	}
}
