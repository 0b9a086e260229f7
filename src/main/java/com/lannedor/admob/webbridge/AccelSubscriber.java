package com.lannedor.admob.webbridge;

/**
 * Representation of any clients subscribed and interested in the accelerometer
 * data
 */
class AccelSubscriber {
	/**
	 * JavaScript defined id
	 */
	public int targetId;
	/**
	 * reading period in milliseconds
	 */
	public int period;
	/**
	 * remaining milliseconds in current sample
	 */
	public int remaining;
}
