/*
 * Receives the outcome of an account removal, either success or failure.
 */
package com.lannedor.account;

public interface OnAccountRemoveListener {
	public void onAccountRemoved();
	public void onAccountRemovalFailed();
}
