/*
 * Called after the cached auth token has been invalidated.
 */
package com.lannedor.account;

public interface OnLogoutListener {
	public void onLoggedOut();
}
