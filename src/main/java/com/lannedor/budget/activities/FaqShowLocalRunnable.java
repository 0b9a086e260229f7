/*
 * FaqLoadTask posts this to the UI thread when no fresh download was used but a stored copy
 * exists. It loads that stored index into the appDetailWB WebView through a file URL built from
 * the file's absolute path.
 */
package com.lannedor.budget.activities;

import android.webkit.WebView;

import com.lannedor.budget.R;

import java.io.File;

class FaqShowLocalRunnable implements Runnable {

    final FaqLoadTask task;
    final FaqAct[] params;
    final File faqIndex;

    FaqShowLocalRunnable(FaqLoadTask task, FaqAct[] params, File faqIndex) {
        this.task = task;
        this.params = params;
        this.faqIndex = faqIndex;
    }

    @Override
    public void run() {
        final WebView faqWB = (WebView)params[0].findViewById(R.id.appDetailWB);
        faqWB.loadUrl("file://" + faqIndex.getAbsolutePath());
    }
}
