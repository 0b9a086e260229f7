/*
 * Name and value that doGet and doPost set as a request header, after the session cookie.
 */
package com.lannedor.account.auth;

class BasicRequestHeader {
	public String key, value;

	public BasicRequestHeader() {
	}

	public BasicRequestHeader(String key, String value) {
		super();
		this.key = key;
		this.value = value;
	}
}
