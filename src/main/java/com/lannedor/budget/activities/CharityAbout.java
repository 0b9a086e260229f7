/*
 * Shows a web page in a WebView, taking the title and URL from the CharityAboutActTitle and
 * CharityExternalLink extras when present and from defaults otherwise. JavaScript is enabled, the
 * progress bar is hidden and page handling goes to CharityWebViewClient.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;

public class CharityAbout extends BudgetBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title is worked out before super.onCreate because the base class takes it as an
		// argument.
		Intent i = getIntent();

		String currentClassTitle = getString(R.string.charity_what_is);
		if (i.hasExtra("CharityAboutActTitle")) {
			currentClassTitle = i.getStringExtra("CharityAboutActTitle");
		}

		super.onCreate(savedInstanceState, new Boolean[] { true, true, false }, currentClassTitle);
		openedClassId = 33;

		setContentView(R.layout.shop_web_view);

		String externalLink = "http://charity.example/FAQ.html";
		if (i.hasExtra("CharityExternalLink")) {
			externalLink = i.getStringExtra("CharityExternalLink");
		}

		WebView webView = (WebView) findViewById(R.id.web_view);
		findViewById(R.id.progressBar).setVisibility(View.GONE);

		webView.setWebViewClient(new CharityWebViewClient(this));
		WebSettings ws = webView.getSettings();

		ws.setJavaScriptEnabled(true);
		ws.setDefaultTextEncodingName("utf-8");
		webView.loadUrl(externalLink);
	}

	@Override
	public void goBack() {
		// Back returns to the calling activity rather than to a fixed screen.
		finish();
	}

	/**
	 * Sets result code 2 for the calling activity.
	 */
	@Override public void onMainMenuSelected(int movTarget) {
		setResult(2);
	}

	/**
	 * Override this to avoid ads display.
	 */
	@Override
	protected boolean showAds() {
		return false;
	}
}
