/*
 * Receives a LoginResult when an asynchronous login finishes, whatever its outcome.
 */
package com.lannedor.account;

public interface OnLoginResultReceivedListener {
	public void OnLoginResult(LoginResult loginResult);
}
