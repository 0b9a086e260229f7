/*
 * Notified when the business error dialog is closed by its button or by Back.
 */
package com.lannedor.budget.utilacts;

public interface BusinessErrorCallback {
	public void onClose();
}
