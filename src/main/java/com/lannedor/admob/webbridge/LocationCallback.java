/*
 * Receives a location reading, or notice that position is unavailable, from the tracker.
 */
package com.lannedor.admob.webbridge;

public interface LocationCallback {
	void onLocation(LocationReading reading);
	void onUnavailable();
}
