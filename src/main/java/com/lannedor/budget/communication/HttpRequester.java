/*
 * Performs blocking HTTP GETs with a client from HttpClientProvider and packs the outcome into an
 * HttpResponseData.
 */
package com.lannedor.budget.communication;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class HttpRequester {
	protected HttpClient client = null;

	public HttpRequester() {
		client = HttpClientProvider.getHttpClient();
	}

	public HttpResponseData get(String url) {
		HttpResponseData response = new HttpResponseData(this);
		try {
			HttpGet get = new HttpGet(url);
			HttpResponse httpResponse = client.execute(get);
			response.setStatusCode(httpResponse.getStatusLine().getStatusCode());
			// The body is read only when the status is below 300, so every other reply leaves it
			// null.
			if (httpResponse.getStatusLine().getStatusCode() < 300)
				response.setBody(EntityUtils.toString(
						httpResponse.getEntity(), "UTF-8"));

		} catch (IOException e) {
			e.printStackTrace();
			// Status 0 marks a transport failure; the body stays null.
			response.setStatusCode(0);
		}
		return response;
	}
}
