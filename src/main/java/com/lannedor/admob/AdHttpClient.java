/*
 * Talks to the ad server over HTTP GET. fetchAd asks for an ad, stores its content on disk and
 * returns a CachedAd, while reportClick sends a click and parses the reply into an AdAction. Both
 * build a query string, send it through sendRequest, which adds the shared headers, and treat only
 * status codes below 300 as success. When AdCache.findIndexedAd returns an ad for the id, that ad
 * is reused; otherwise the body is saved in the folder AdCache gives for the id. An IOException or
 * a failed status ends in null instead of an exception.
 */
package com.lannedor.admob;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

class AdHttpClient {
	protected HttpClient client;

	public AdHttpClient() {
		HttpParams httpParams = new BasicHttpParams();
		// Both connect and read time out after 15000 ms, so a stalled server ends the call with an
		// IOException and a null result.
		HttpConnectionParams.setConnectionTimeout(httpParams, 15 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 15 * 1000);

		client = new DefaultHttpClient(httpParams);
		client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Acme-adMob");
	}

	/**
	 * Every request carries the device's Android API level and a fixed "version" header.
	 */
	protected HttpResponse sendRequest(HttpUriRequest req) throws IOException {
		req.addHeader("device.sdk", String.valueOf(Build.VERSION.SDK_INT));
		req.addHeader("version", "2");
		return client.execute(req);
	}

	public CachedAd fetchAd(AdRequest request) {
		try {
			List<NameValuePair> params = new LinkedList<NameValuePair>();

			params.add(new BasicNameValuePair("cmd", "imprEx"));
			params.add(new BasicNameValuePair("uuid", request.getUuid()));
			params.add(new BasicNameValuePair("hst", request.getHost()));
			params.add(new BasicNameValuePair("size", String.valueOf(request.getSize())));
			params.add(new BasicNameValuePair("lon", String.valueOf(request.getLongitude())));
			params.add(new BasicNameValuePair("lat", String.valueOf(request.getLatitude())));
			params.add(new BasicNameValuePair("cntr", String.valueOf(request.getCountry())));
			params.add(new BasicNameValuePair("pltfrm", String.valueOf(request.getPlatform())));
			params.add(new BasicNameValuePair("oprtr", String.valueOf(request.getOperator())));

			// URLEncodedUtils escapes each value as UTF-8, so a uuid or host that contains spaces
			// or '&' cannot break the query.
			String fullUrl = "http://ads.example/adWeb/adWebServlet?" + URLEncodedUtils.format(params, "utf-8");
			Log.i("AdAcme", "Getting Ad URL=" + fullUrl);

			HttpGet get = new HttpGet(fullUrl);
			HttpResponse res = sendRequest(get);

			int responseCode = res.getStatusLine().getStatusCode();
			Log.i("AdAcme", "StatusCode= " + responseCode);

			// Any status of 300 or more falls through to the final return null.
			if (responseCode < 300) {
				// getHeaderValue returns an empty string for a missing header, so the
				// equalsIgnoreCase checks below never see null; a missing adType simply matches no
				// branch.
				String trc = getHeaderValue(res, "trc");
				String adv = getHeaderValue(res, "adv");
				String adType = getHeaderValue(res, "adType");
				Log.i("AdAcme", "Ad trc=" + trc + " adv=" + adv + " type=" + adType);

				// reuse an already downloaded ad when it is in the cache
				CachedAd ad = AdCache.instance.findIndexedAd(adv);

				if (ad != null) {
					// The unused body is still drained, which releases the connection for the
					// client.
					HttpEntity entity = res.getEntity();
					entity.consumeContent();

					// Only the tracking value is replaced; the reused ad keeps its stored type and
					// path.
					ad.url = trc;
					return ad;
				} else {
					// trimCache runs before anything new is written to the cache folder.
					AdCache.instance.trimCache();

					InputStream entity = res.getEntity().getContent();

					File contentFolder = AdCache.instance.getFile(adv);
					if (!contentFolder.exists()) {
						contentFolder.mkdirs();
					}

					// The body is first written whole to content.dat, overwriting any earlier
					// download for the same ad id, and is then converted by type below.
					File tempFile = new File(contentFolder, "content.dat");
					int size;
					// The nested finally blocks close the file and then the network stream even
					// when copying fails.
					try {
						FileOutputStream fos = new FileOutputStream(tempFile, false);
						try {
							size = AdUtils.copyStream(entity, fos, 1024);
						} finally {
							fos.close();
						}
					} finally {
						entity.close();
					}
					Log.i("AdAcme", "Ad Content Length=" + size);

					CachedAd newAd = new CachedAd();
					newAd.id = adv;
					newAd.url = trc;

					// For example, adType "zip-html" unzips into the same folder, deletes
					// content.dat and uses index.html, or index.htm if there is none; an archive
					// with neither gives null.
					if (adType.equalsIgnoreCase("Zip-Html")) {
						List<File> files = AdUtils.unzip(tempFile, 1024);
						tempFile.delete();
						File index = AdUtils.findFile(files, "index.html");
						if (index == null) {
							index = AdUtils.findFile(files, "index.htm");
						}

						if (index != null) {
							newAd.type = "Zip-Html";
							newAd.path = index.getAbsolutePath();
						} else {
							return null;
						}
					} else if (adType.equalsIgnoreCase("Image-JPG")) {
						// Image types only rename content.dat, so "Image-JPG" points the ad at
						// <folder>/index.jpg.
						File index = new File(contentFolder, "index.jpg");
						tempFile.renameTo(index);

						newAd.type = "Image-JPG";
						newAd.path = index.getAbsolutePath();
					} else if (adType.equalsIgnoreCase("Image-PNG")) {
						File index = new File(contentFolder, "index.png");
						tempFile.renameTo(index);

						newAd.type = "Image-PNG";
						newAd.path = index.getAbsolutePath();
					} else if (adType.equalsIgnoreCase("Image-GIF")) {
						File index = new File(contentFolder, "index.gif");
						tempFile.renameTo(index);

						newAd.type = "Image-GIF";
						newAd.path = index.getAbsolutePath();
					} else if (adType.equalsIgnoreCase("Image")) {
						File index = new File(contentFolder, "index.image");
						tempFile.renameTo(index);

						newAd.type = "Image";
						newAd.path = index.getAbsolutePath();
					} else {
						// An unknown or empty adType returns null.
						return null;
					}

					return newAd;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();

			if (!TextUtils.isEmpty(e.getMessage())) {
				Log.e("AdAcme", e.getMessage());
			}
		}

		return null;
	}

	/**
	 * trc is the tracking value that fetchAd stored in the ad's url field, and id is the ad id.
	 * The reply body is read as UTF-8 text and passed to AdAction.parse; a status of 300 or more,
	 * or an IOException, gives null.
	 */
	public AdAction reportClick(String serverUrl, String trc, String id) {
		try {
			List<NameValuePair> params = new LinkedList<NameValuePair>();

			params.add(new BasicNameValuePair("cmd", "clckEx"));
			params.add(new BasicNameValuePair("hst", serverUrl));
			params.add(new BasicNameValuePair("trc", trc));
			params.add(new BasicNameValuePair("adv", id));

			String fullUrl = "http://ads.example/adWeb/adWebServlet?" + URLEncodedUtils.format(params, "utf-8");
			Log.i("AdAcme", "Getting Action URL=" + fullUrl);

			HttpGet get = new HttpGet(fullUrl);
			HttpResponse res = sendRequest(get);

			int responseCode = res.getStatusLine().getStatusCode();
			Log.i("AdAcme", "StatusCode=" + responseCode);

			if (responseCode < 300) {
				String responseText = EntityUtils.toString(res.getEntity(), "UTF-8");
				Log.i("AdAcme", "Response=" + responseText);

				return AdAction.parse(responseText);
			}
		} catch (IOException e) {
			e.printStackTrace();

			if (!TextUtils.isEmpty(e.getMessage())) {
				Log.e("AdAcme", e.getMessage());
			}
		}

		return null;
	}

	/**
	 * Returns the first value when a header is repeated, or an empty string when it is absent.
	 */
	String getHeaderValue(HttpResponse response, String name) {
		Header[] headers = response.getHeaders(name);
		return (headers != null) && (headers.length > 0) ? headers[0].getValue() : "";
	}
}
