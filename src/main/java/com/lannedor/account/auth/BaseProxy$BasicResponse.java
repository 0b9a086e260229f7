/*
 * Result of a BaseProxy request; result and headers stay null unless the status is below 300 and
 * not 204.
 */
package com.lannedor.account.auth;

import org.apache.http.Header;

class BasicResponse {
	public int statusCode;
	public Header[] headers;
	public String result;
}
