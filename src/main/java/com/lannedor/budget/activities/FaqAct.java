/*
 * Shows the FAQ help page in a WebView, with JavaScript on and a FaqContext object exposed to page
 * scripts as "app". Loading is handed to a FaqLoadTask that receives this activity.
 */
package com.lannedor.budget.activities;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;

public class FaqAct extends BudgetBaseActivity {
    public final String helpUrl = "https://mobilebank.example/help/android/faq/index.html";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getResources().getString(R.string.faq));
        openedClassId = 60;
        setContentView(R.layout.app_detail);

        // WebView Setting
        WebView wb = (WebView) findViewById(R.id.appDetailWB);


        // Set Javascript Enabled
        wb.getSettings().setJavaScriptEnabled(true);
        // Set Js Interface
        wb.addJavascriptInterface(new FaqContext(this, this), "app");
        // API11+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setAllowContentAccess is called only on API 11 and above.
            wb.getSettings().setAllowContentAccess(true);
        }

        // Set File access
        wb.getSettings().setAllowFileAccess(true);
        // Set Zoom Control
        wb.getSettings().setBuiltInZoomControls(true);
        // Set Open windows
        wb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Set Load with overview
        wb.getSettings().setLoadWithOverviewMode(true);
        // Set Use ViewPort
        wb.getSettings().setUseWideViewPort(true);
        // Set App cache
        wb.getSettings().setAppCacheEnabled(true);

        // Run my task
        FaqLoadTask task = new FaqLoadTask(this);
        // From API 11, AsyncTask.execute runs tasks one at a time, so the thread-pool executor is
        // used to let this task run alongside others. Older versions fall back to execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        } else {
            task.execute(this);
        }
    }

    @Override
    protected boolean showAds() {
        return false;
    }
}
