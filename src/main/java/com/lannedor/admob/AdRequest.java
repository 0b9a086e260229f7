/*
 * Holds the values that fetchAd sends as query parameters for one ad request. fetchAd turns size
 * and the numbers into text with String.valueOf, so an unset size goes out as the text "null".
 */
package com.lannedor.admob;

class AdRequest {
	String host;
	/**
	 * The coordinates are stored as long, so only whole numbers reach the query.
	 */
	long latitude;
	long longitude;
	String uuid;
	String size;
	int country;
	int platform;
	int operator;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public long getLongitude() {
		return longitude;
	}

	public long getLatitude() {
		return latitude;
	}

	public int getCountry() {
		return country;
	}

	public int getPlatform() {
		return platform;
	}

	public int getOperator() {
		return operator;
	}

	public void setCountry(int country) {
		this.country = country;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public void setOperator(int operator) {
		this.operator = operator;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
