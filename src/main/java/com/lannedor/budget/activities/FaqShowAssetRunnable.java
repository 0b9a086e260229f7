/*
 * FaqLoadTask posts this to the UI thread after any failure. It points the appDetailWB WebView of
 * the first FaqAct parameter at the FAQ index bundled in the app assets.
 */
package com.lannedor.budget.activities;

import android.webkit.WebView;

import com.lannedor.budget.R;

class FaqShowAssetRunnable implements Runnable {

    final FaqLoadTask task;
    final FaqAct[] params;

    FaqShowAssetRunnable(FaqLoadTask task, FaqAct[] params) {
        this.task = task;
        this.params = params;
    }

    @Override
    public void run() {
        final WebView faqWB = (WebView)params[0].findViewById(R.id.appDetailWB);
        faqWB.loadUrl("file:///android_asset/help/faq/index.html");
    }
}
