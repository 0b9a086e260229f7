/*
 * Fetches an ad in the background and, on success, stores it on the view and shows it; a null
 * result leaves the view untouched.
 */
package com.lannedor.admob;

import android.os.AsyncTask;

class AdContentTask extends AsyncTask<Void, Void, CachedAd> {
	AdRequest request;
	AdView adView;

	public AdContentTask(AdView adView, AdRequest request) {
		this.adView = adView;
		this.request = request;
	}

	@Override
	protected CachedAd doInBackground(Void... params) {
		// The view's shared client is created lazily, on the worker thread.
		if (adView.httpClient == null) {
			adView.httpClient = new AdHttpClient();
		}

		return adView.httpClient.fetchAd(request);
	}

	@Override
	protected void onPostExecute(CachedAd result) {
		super.onPostExecute(result);

		if (result != null) {
			adView.cachedAd = result;
			adView.showAd();
		}
	}
}
