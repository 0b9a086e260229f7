/*
 * Ties the shared WaitDialog of CharityAbout to WebView page loads. Each page start shows the
 * dialog as cancelable, and each page finish dismisses it.
 */
package com.lannedor.budget.activities;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannedor.budget.utilacts.WaitDialog;

class CharityWebViewClient extends WebViewClient {
    final CharityAbout activity;

    CharityWebViewClient(CharityAbout activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WaitDialog.getInstance(activity).setCancelable(true).show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WaitDialog.getInstance(activity).dismiss();
    }
}
