package com.lannedor.admob.webbridge;

/**
 * One accelerometer sample as passed to the web bridge
 */
public class AccelReading {
	public float x;
	public float y;
	public float z;
	/**
	 * sample time in milliseconds
	 */
	public long timestamp;
	/**
	 * milliseconds since the previous sample
	 */
	public int elapsedMillis;

	public AccelReading() {
	}

	public AccelReading(float x, float y, float z, long timestamp, int elapsedMillis) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.timestamp = timestamp;
		this.elapsedMillis = elapsedMillis;
	}
}
