/*
 * Reports a click on the shown ad in the background, telling the view's click listener first and
 * running any action the server returns afterwards.
 */
package com.lannedor.admob;

import android.os.AsyncTask;

class AdActionTask extends AsyncTask<AdRequest, Void, AdAction> {
	AdRequest request;
	CachedAd content;
	AdView adView;

	public AdActionTask(AdView adView, AdRequest request, CachedAd content) {
		this.adView = adView;
		this.request = request;
		this.content = content;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// This runs on the UI thread before the network call, so the listener hears of the click
		// even if reporting then fails.
		if (adView.clickListener != null) {
			adView.clickListener.onMessage(content.id);
		}
	}

	@Override
	protected AdAction doInBackground(AdRequest... params) {
		AdHttpClient httpClient = new AdHttpClient();
		return httpClient.reportClick(request.getHost(), content.url, content.id);
	}

	@Override
	protected void onPostExecute(AdAction result) {
		super.onPostExecute(result);

		if (result != null) {
			result.execute(adView.context, adView);
		}

		// This runs even when the click report failed and returned null, so the ad always closes.
		adView.playExitAnimation();
	}
}
