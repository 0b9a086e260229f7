/*
 * Holds the status code and body of one GET made by HttpRequester, along with that requester; the
 * status stays 0 and the body null until they are set.
 */
package com.lannedor.budget.communication;

public class HttpResponseData {
	final HttpRequester requester;

	public HttpResponseData(HttpRequester requester) {
		this.requester = requester;
	}

	int statusCode;
	String body;

	public int getStatusCode() {
		return statusCode;
	}

	public String getBody() {
		return body;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
