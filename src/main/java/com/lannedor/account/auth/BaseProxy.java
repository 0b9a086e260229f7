/*
 * Sends HTTP GET and POST requests through an Apache DefaultHttpClient with 30-second connect and
 * read timeouts and a fixed user agent. Each URL has %URL_CONTEXT% replaced by the static
 * URL_CONTEXT, which is shared by all proxies and rewritten by BaseFilterProxy.init. A request can
 * carry a JSESSIONID cookie and extra headers, and execute adds SDK and network headers to every
 * call. Failures never throw: IO errors become status 1001 and any other exception 1002 in the
 * returned BasicResponse.
 */
package com.lannedor.account.auth;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Base proxy that sends low-level HTTP-Get/Post request.
 */
public class BaseProxy {
	/**
	 * These codes stand in for an HTTP status when no response was obtained.
	 */
	public static final int STATUS_CODE_ERROR_NETWORK = 1001;
	public static final int STATUS_CODE_ERROR_UNKNOWN = 1002;

	/**
	 * Both timeouts are in milliseconds.
	 */
	public static final int CONNECTION_TIMEOUT = 30000;
	public static final int SOCKET_TIMEOUT = 30000;
	protected static final String LOG_TAG = "AsrAccount";
	public static final String URL_CONTEXT_DEFAULT = "http://203.0.113.10/CanDo/";
	private static final CharSequence URL_CONTEXT_DEBUG = "http://192.168.2.62:8080/CanDo/";
	/**
	 * Template resolved by prepareURL, so the service path follows whatever URL_CONTEXT holds at
	 * request time.
	 */
	public static final String URL_SERVICE = "%URL_CONTEXT%service/";
	public static String URL_SERVER_CONFIG = "http://config.example/apps/cando-config.xml";

	private static final boolean DEBUG = false;
	/**
	 * Mutable and static: changing it redirects every later request from every proxy instance.
	 */
	public static String URL_CONTEXT = URL_CONTEXT_DEFAULT;

	/**
	 * Substitutes every occurrence of the marker; a URL without the marker is returned unchanged.
	 */
	public static String prepareURL(String urlstr) {
		return urlstr.replace("%URL_CONTEXT%", URL_CONTEXT);
	}

	/**
	 * Each proxy instance owns its own client, configured with the timeouts and user agent below.
	 */
	protected HttpClient client;

	public BaseProxy() {
		BasicHttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		// The default value is zero, that means the timeout is not used.
		int timeoutConnection = CONNECTION_TIMEOUT;
		HttpConnectionParams
				.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = SOCKET_TIMEOUT;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		client = new DefaultHttpClient(httpParameters);
		client.getParams().setParameter("http.useragent", "ASR24-1");
	}

	/**
	 * Every request passes through here, so the SDK level and current network name are always
	 * sent.
	 */
	protected HttpResponse execute(HttpUriRequest req) throws IOException {
		req.addHeader(new BasicHeader("device.sdk", Build.VERSION.SDK_INT + ""));
		req.addHeader(new BasicHeader("network", ConnectionUtil
				.getConnectionName()));
		return client.execute(req);
	}

	protected BasicResponse doGet(String urlstr,
			BasicRequestParam[] parameters) {
		return doGet(urlstr, parameters, null);
	}

	protected BasicResponse doGet(String urlstr,
			BasicRequestParam[] parameters, String sid) {
		return doGet(urlstr, parameters, sid, null);
	}

	protected BasicResponse doGet(String urlstr,
			BasicRequestParam[] parameters, String sid,
			BasicRequestHeader[] headers) {
		BasicResponse response = new BasicResponse();
		try {
			urlstr = prepareURL(urlstr);
			final String query;
			// With null parameters the query is empty, but the URL still ends with "?". Spaces are
			// form-encoded, so uuid "a b" becomes "?uuid=a+b".
			if (parameters != null) {
				List<NameValuePair> nvps = new LinkedList<NameValuePair>();
				for (int i = 0; i < parameters.length; i++) {
					nvps.add(new BasicNameValuePair(parameters[i].key,
							parameters[i].value));
				}
				query = URLEncodedUtils.format(nvps, "utf-8");
			} else {
				query = "";
			}
			HttpGet get = new HttpGet(urlstr + "?" + query);
			// The session cookie is added only for a non-empty sid.
			if (!TextUtils.isEmpty(sid)) {
				get.setHeader("Cookie", "JSESSIONID=" + sid + ";");
			}

			// setHeader replaces any header of the same name, so a "Cookie" entry here overrides
			// the session cookie.
			if (headers != null)
				for (BasicRequestHeader entry : headers) {
					get.setHeader(entry.key, entry.value);
				}
			Log.i(LOG_TAG, urlstr);
			HttpResponse resp = execute(get);
			int sc = resp.getStatusLine().getStatusCode();
			response.statusCode = sc;
			Log.i(LOG_TAG, "sc=" + sc);
			// 204: no content
			if (sc >= 300 || sc == HttpURLConnection.HTTP_NO_CONTENT) {
				try {
					if (resp.getEntity() != null)
						resp.getEntity().consumeContent();
				} catch (IOException ignored) {
				}
				return response;
			}
			response.result = EntityUtils.toString(resp.getEntity(), "UTF-8");
			response.headers = resp.getAllHeaders();
		} catch (IOException e) {
			response.statusCode = STATUS_CODE_ERROR_NETWORK;
		} catch (Exception e) {
			response.statusCode = STATUS_CODE_ERROR_UNKNOWN;
			e.printStackTrace();
		}
		return response;
	}

	protected BasicResponse doPost(String urlstr,
			BasicRequestParam... parameters) {
		return doPost(urlstr, parameters, null);
	}

	protected BasicResponse doPost(String urlstr,
			BasicRequestParam[] parameters, String sid) {
		return doPost(urlstr, parameters, sid, null);
	}

	protected BasicResponse doPost(String urlstr,
			BasicRequestParam[] parameters, String sid,
			BasicRequestHeader[] headers) {
		BasicResponse response = new BasicResponse();
		try {
			urlstr = prepareURL(urlstr);

			// With null parameters the POST still sends an empty form body.
			List<NameValuePair> nvps = new LinkedList<NameValuePair>();
			if (parameters != null) {
				for (int i = 0; i < parameters.length; i++) {
					nvps.add(new BasicNameValuePair(parameters[i].key,
							parameters[i].value));
				}
			}
			HttpPost post = new HttpPost(urlstr);
			// Parameters are sent as a UTF-8 application/x-www-form-urlencoded body rather than in
			// the URL.
			post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			if (!TextUtils.isEmpty(sid)) {
				post.setHeader("Cookie", "JSESSIONID=" + sid + ";");
			}
			if (headers != null)
				for (BasicRequestHeader entry : headers) {
					post.setHeader(entry.key, entry.value);
				}
			Log.i(LOG_TAG, urlstr);
			HttpResponse resp = execute(post);
			int sc = resp.getStatusLine().getStatusCode();
			response.statusCode = sc;
			Log.i(LOG_TAG, "sc=" + sc);
			// 204: no content
			if (sc >= 300 || sc == HttpURLConnection.HTTP_NO_CONTENT) {
				try {
					if (resp.getEntity() != null)
						resp.getEntity().consumeContent();
				} catch (IOException ignored) {
				}
				return response;
			}
			response.result = EntityUtils.toString(resp.getEntity(), "UTF-8");
			response.headers = resp.getAllHeaders();
		} catch (IOException e) {
			// As in doGet, IO errors give 1001 and any other exception 1002.
			response.statusCode = STATUS_CODE_ERROR_NETWORK;
		} catch (Exception e) {
			response.statusCode = STATUS_CODE_ERROR_UNKNOWN;
			e.printStackTrace();
		}
		return response;
	}
}
