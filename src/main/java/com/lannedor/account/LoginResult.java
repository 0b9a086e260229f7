/*
 * Holds the outcome of a login as one of the RESULT_CODE_ values. On RESULT_CODE_OK it also
 * carries the fetched auth token; the one-argument constructor leaves the token null, as every
 * failure result in LocalAsrUser does.
 */
package com.lannedor.account;

import java.io.Serializable;

public class LoginResult implements Serializable {
	private static final long serialVersionUID = 642394708320933555L;
	public static final int RESULT_CODE_OK = 0;
	public static final int RESULT_CODE_INVALID_USER = 1;
	public static final int RESULT_CODE_INVALID_PASSWORD = 2;
	public static final int RESULT_CODE_SERVER_ERROR = 3;
	public static final int RESULT_CODE_UNKNOWN_ERROR = 4;
    public static final int RESULT_CODE_NETWORK_ERROR = 5;
	public int resultCode;
	public String authToken;

	public LoginResult(int result_code) {
		resultCode = result_code;
		authToken = null;
	}

	public LoginResult(int result_code, String token) {
		resultCode = result_code;
		authToken = token;
	}
}
