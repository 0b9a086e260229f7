package com.lannedor.admob.webbridge;

class LocationRequest {
	/**
	 * Javascript defined request id
	 */
	public int requestId;

	/**
	 * Javascript defined timeout period millseconds
	 */
	public int timeoutMillis;

	/**
	 * Native request timeout task
	 */
	public LocationTimeoutTask timeoutTask;

}
