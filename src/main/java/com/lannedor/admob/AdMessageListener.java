/*
 * Callback that receives the id of an ad as a string.
 */
package com.lannedor.admob;

public interface AdMessageListener {
	void onMessage(String adId);
}
