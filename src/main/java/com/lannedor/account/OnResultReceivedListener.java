/*
 * Callback for a single result; onFail is a no-op by default, so overriding it is optional.
 */
package com.lannedor.account;

public abstract class OnResultReceivedListener<T> {
	public abstract void onResult(T result);

	public void onFail() {

	}
}
