/*
 * WebView client for the container. It lets URLs with a host load inside the WebView and hands
 * host-less URLs to an external activity. It shows the container's loading label from page start
 * until page finish.
 */
package com.lannedor.admob.webbridge;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebContainerClient extends WebViewClient {
    final AdWebContainer container;

    AdWebContainerClient(AdWebContainer container) {
        this.container = container;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri u = Uri.parse(url);
        // Uri.getHost returns null for URLs such as tel: or mailto: that have no host part.
        String currentHost = u.getHost();

        // URLs without a host (e.g. tel:, mailto:) are opened externally
        if (currentHost != null)
        {
            // Returning false lets the WebView load the URL itself.
            return false;//Do not intercept
        }

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // CATEGORY_BROWSABLE restricts the match to activities that accept links opened from a
        // browser.
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            container.context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Log.w("AdCando", "No activity to open " + url, e);
        }
        // True tells the WebView not to load the URL itself, because it was handed off.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.i("AdCando", "Page Start " + url);
        // Page start and finish toggle the same label, so it stays visible between the two
        // callbacks.
        container.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.i("AdCando", "Page Finish " + url);
        container.loadingView.setVisibility(View.GONE);

    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        Log.i("AdCando", "Load Resource " + url);
    }

}
