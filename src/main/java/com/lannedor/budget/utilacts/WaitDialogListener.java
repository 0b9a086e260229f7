/*
 * Notified when Back is pressed on an open WaitDialog.
 */
package com.lannedor.budget.utilacts;

public interface WaitDialogListener {
	public void onBack();
}
