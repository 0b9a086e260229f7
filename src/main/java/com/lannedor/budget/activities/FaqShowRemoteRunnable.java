/*
 * FaqLoadTask posts this to the UI thread after a non-empty download. It points the appDetailWB
 * WebView at the same remote FAQ address that was fetched, so the page is loaded from the network
 * again.
 */
package com.lannedor.budget.activities;

import android.webkit.WebView;

import com.lannedor.budget.R;

class FaqShowRemoteRunnable implements Runnable {

    final FaqLoadTask task;
    final FaqAct[] params;

    FaqShowRemoteRunnable(FaqLoadTask task, FaqAct[] params) {
        this.task = task;
        this.params = params;
    }

    @Override
    public void run() {
        final WebView faqWB = (WebView)params[0].findViewById(R.id.appDetailWB);
        faqWB.loadUrl("https://faq.example/help/android/faq/index.html");
    }
}
