/*
 * When the button is clicked, closes the given layout dialog and then ends the activity through
 * exitActivity.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

class EmptyDialogButtonListener implements android.view.View.OnClickListener {

	final EmptyDialogActivity activity;
	final LayoutDialog dialog;

	EmptyDialogButtonListener(EmptyDialogActivity act, LayoutDialog d) {
		this.activity = act;
		this.dialog = d;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		activity.exitActivity();
	}
}
