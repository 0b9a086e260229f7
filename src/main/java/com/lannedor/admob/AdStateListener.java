/*
 * Callbacks for when an ad becomes visible and when it is dismissed.
 */
package com.lannedor.admob;

public interface AdStateListener {
	void onAdShown();
	void onAdDismissed();
}
