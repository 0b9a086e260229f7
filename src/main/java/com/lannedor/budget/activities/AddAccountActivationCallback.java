/*
 * Implements both dialog actions the same way: dismissing or continuing closes the activity's
 * error dialog and clears the activation code field so a new code can be typed.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.DialogActionCallback;

class AddAccountActivationCallback implements DialogActionCallback{

	final AddAccount_InsertActivationCode activity;

	AddAccountActivationCallback(AddAccount_InsertActivationCode act) {
		this.activity = act;
	}
	@Override
	public void onDismiss() {
		activity.errorDialog.dismiss();
		activity.activationCodeField.setText("");
		
	}

	@Override
	public void onContinue() {
		activity.errorDialog.dismiss();
		activity.activationCodeField.setText("");
	}


}
