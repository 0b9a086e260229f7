package com.lannedor.admob;

import android.os.AsyncTask;
import android.os.Build;

class AdReloadRunnable implements Runnable {
	final AdView adView;

	AdReloadRunnable(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void run() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new AdContentTask(adView, adView.request).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new AdContentTask(adView, adView.request).execute();
		}
	}
}
