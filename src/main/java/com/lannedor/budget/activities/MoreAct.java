/*
 * Shows an introduction page in a WebView for the feature chosen by the integer extra fromClass,
 * and refreshes the downloadable copies of those pages about once a week. The three parallel
 * arrays share one index layout: each feature has an even index for its icon and the next odd
 * index for its HTML page. For a known id the page comes from the remote URL when the network is
 * up and the last download is over a week old. Otherwise it comes from the stored copy, and
 * failing that from the bundled asset. ResourceDownloadTask then either starts downloading every
 * URL or is only given this activity.
 */
package com.lannedor.budget.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.util.StorageHelper;

import java.io.File;

public class MoreAct extends BudgetBaseActivity {

	public static final String[] introUrls = {
			"https://content.example/moreAppData/intro_budget/icon.png",
			"https://content.example/moreAppData/intro_budget/content.html",
			"https://content.example/moreAppData/intro_bill/icon.png",
			"https://content.example/moreAppData/intro_bill/content.html",
			"https://content.example/moreAppData/intro_shebagar/icon.png",
			"https://content.example/moreAppData/intro_shebagar/content.html",
			"https://content.example/moreAppData/intro_cheque_manager/icon.png",
			"https://content.example/moreAppData/intro_cheque_manager/content.html" };
	
	public static final String[] introIds = { "intro_budget", "intro_budget", "intro_bill", "intro_bill", "intro_shebagar",
		"intro_shebagar", "intro_cheque_manager", "intro_cheque_manager" };

	public static final String[] introAssetPaths = {
			"intro_budget/icon.png",
			"intro_budget/content.html",
			"intro_bill/icon.png",
			"intro_bill/content.html",
			"intro_shebagar/icon.png",
			"intro_shebagar/content.html",
			"intro_cheque_manager/icon.png",
			"intro_cheque_manager/content.html" };
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, new Boolean[] { true, true, true }, getResources().getString(R.string.more_abilities));
		openedClassId = 46;
		setContentView(R.layout.app_detail);
		WebView wv = (WebView) findViewById(R.id.appDetailWB);

		int id = getIntent().getIntExtra("fromClass", -1);
		// This is 0 when nothing has been downloaded yet, which makes the week test true on the
		// first visit.
		long last = PreferenceManager.getDefaultSharedPreferences(this).getLong("lastDLIntroductionAppsTime", 0);
		boolean connectedToNet = MessageSender.getInstance().isNetworkAvailable(this);
		File htmlFile, iconFile;
		switch (id) {
		// Each case uses its own index pair: 14 uses 0/1, 15 uses 6/7, 26 uses 4/5 and 36 uses
		// 2/3.
		case 14:
			htmlFile = StorageHelper.getAppStorageFile(this, introAssetPaths[1]);
			iconFile = StorageHelper.getAppStorageFile(this, introAssetPaths[0]);
			// 7*24*60*60*1000 is 604,800,000 ms, one week. Math.abs also counts a clock set back
			// before the saved time as stale.
			if (connectedToNet && Math.abs(System.currentTimeMillis() - last) > 7 * 24 * 60 * 60 * 1000l) {
				try {
					// If loadUrl throws, the page falls back to the stored copy and then to the
					// bundled asset.
					wv.loadUrl(introUrls[1]);
				} catch (Exception e) {
					if (htmlFile.exists() && iconFile.exists()) {
						wv.loadUrl("file://" + htmlFile.getAbsolutePath());
					} else {
						wv.loadUrl("file:///android_asset/intro_budget/content.html");
					}
				}
			} else {
				// The stored copy is used only when both its page and its icon exist; if either is
				// missing, the asset is loaded.
				if (htmlFile.exists() && iconFile.exists()) {
					wv.loadUrl("file://" + htmlFile.getAbsolutePath());
				} else {
					wv.loadUrl("file:///android_asset/intro_budget/content.html");
				}
			}
			break;
		case 15:
			htmlFile = StorageHelper.getAppStorageFile(this, introAssetPaths[7]);
			iconFile = StorageHelper.getAppStorageFile(this, introAssetPaths[6]);
			if (connectedToNet && Math.abs(System.currentTimeMillis() - last) > 7 * 24 * 60 * 60 * 1000l) {
				try {
					wv.loadUrl(introUrls[7]);
				} catch (Exception e) {
					if (htmlFile.exists() && iconFile.exists()) {
						wv.loadUrl("file://" + htmlFile.getAbsolutePath());
					} else {
						wv.loadUrl("file:///android_asset/intro_cheque_manager/content.html");
					}
				}
			} else {
				if (htmlFile.exists() && iconFile.exists()) {
					wv.loadUrl("file://" + htmlFile.getAbsolutePath());
				} else {
					wv.loadUrl("file:///android_asset/intro_cheque_manager/content.html");
				}
			}
			break;
		case 26:
			htmlFile = StorageHelper.getAppStorageFile(this, introAssetPaths[5]);
			iconFile = StorageHelper.getAppStorageFile(this, introAssetPaths[4]);
			if (connectedToNet && Math.abs(System.currentTimeMillis() - last) > 7 * 24 * 60 * 60 * 1000l) {
				try {
					wv.loadUrl(introUrls[5]);
				} catch (Exception e) {
					if (htmlFile.exists() && iconFile.exists()) {
						wv.loadUrl("file://" + htmlFile.getAbsolutePath());
					} else {
						wv.loadUrl("file:///android_asset/intro_shebagar/content.html");
					}
				}
			} else {
				if (htmlFile.exists() && iconFile.exists()) {
					wv.loadUrl("file://" + htmlFile.getAbsolutePath());
				} else {
					wv.loadUrl("file:///android_asset/intro_shebagar/content.html");
				}
			}
			break;
		case 36:
			htmlFile = StorageHelper.getAppStorageFile(this, introAssetPaths[3]);
			iconFile = StorageHelper.getAppStorageFile(this, introAssetPaths[2]);
			if (connectedToNet && Math.abs(System.currentTimeMillis() - last) > 7 * 24 * 60 * 60 * 1000l) {
				try {
					wv.loadUrl(introUrls[3]);
				} catch (Exception e) {
					if (htmlFile.exists() && iconFile.exists()) {
						wv.loadUrl("file://" + htmlFile.getAbsolutePath());
					} else {
						wv.loadUrl("file:///android_asset/intro_bill/content.html");
					}
				}
			} else {
				if (htmlFile.exists() && iconFile.exists()) {
					wv.loadUrl("file://" + htmlFile.getAbsolutePath());
				} else {
					wv.loadUrl("file:///android_asset/intro_bill/content.html");
				}
			}
			break;
		default:
			// Unknown ids, including the default -1, get an inline placeholder page.
			wv.loadData("<!DOCTYPE html><html><body><h1>No more details.</h1></body></html>", "text/html", "UTF-8");
		}
		// The download starts whenever a week has passed and none is running, whichever page was
		// shown and even offline. The static running flag stops a second visit from starting a
		// parallel download.
		if (Math.abs(System.currentTimeMillis() - last) > 7 * 24 * 60 * 60 * 1000l && !ResourceDownloadTask.running) {
			ResourceDownloadTask da = ResourceDownloadTask.create(this);
			// From API 11 the thread-pool executor is named explicitly so the task runs alongside
			// other AsyncTasks instead of being serialized behind them.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				da.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, introUrls);
			} else {
				da.execute(introUrls);
			}
		} else {
			// When no download is due or one is already running, the task only gets this activity
			// as its context.
			ResourceDownloadTask.setContext(this);
		}
	}

	@Override
	protected boolean showAds() {
		return false;
	}

	@Override
	protected void onPause() {
		// RESULT_OK is set before the base onPause so a caller waiting for a result gets OK
		// however the screen is left.
		setResult(Activity.RESULT_OK);
		super.onPause();
	}

}
