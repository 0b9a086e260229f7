/*
 * Query or form parameter for doGet and doPost; the typed constructors store the value in its
 * string form, so 1.5f becomes "1.5" and true becomes "true".
 */
package com.lannedor.account.auth;

class BasicRequestParam {
	public String key, value;

	public BasicRequestParam() {
	}

	public BasicRequestParam(String key, String value) {
		super();
		this.key = key;
		this.value = value;
	}

	public BasicRequestParam(String key, int value) {
		super();
		this.key = key;
		this.value = Integer.toString(value);
	}

	public BasicRequestParam(String key, float value) {
		super();
		this.key = key;
		this.value = Float.toString(value);
	}

	public BasicRequestParam(String key, boolean value) {
		super();
		this.key = key;
		this.value = Boolean.toString(value);
	}
}
