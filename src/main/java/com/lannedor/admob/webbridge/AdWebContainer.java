/*
 * Layout holding an ad WebView with a centered "Loading" label drawn on top of it. It configures
 * the WebView's scripting and caching. It exposes a logger and, when sensors are enabled,
 * accelerometer and location bridges to page script. The WebView client shows the label while a
 * page loads. Detaching the layout from its window stops both bridges.
 */
package com.lannedor.admob.webbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdWebContainer extends RelativeLayout {
    Context context;
    WebView webView;
    TextView loadingView;

    AccelerometerBridge accelerometer;
    LocationController geolocation;
    JsLogger logger;

    boolean sensorsEnabled = true;
    boolean cacheEnabled = false;

    public AdWebContainer(Context context, boolean sensorsEnabled, boolean cacheEnabled) {
        super(context);
        this.context = context;
        this.sensorsEnabled = sensorsEnabled;
        this.cacheEnabled = cacheEnabled;

        initViews();
    }

    /**
     * Runs once, from the constructor. It reads sensorsEnabled and cacheEnabled as they are at
     * that moment.
     */
    @SuppressLint("SetJavaScriptEnabled")
    void initViews() {
        Log.i("AdCando", "Initializing AdWebView");

        loadingView = new TextView(context);
        loadingView.setText("Loading...Please Wait");
        loadingView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        loadingView.setTextColor(0xff333333);

        RelativeLayout.LayoutParams lp = new LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Wrap-content params with CENTER_IN_PARENT keep the label centered over the full-size
        // WebView.
        lp.addRule(CENTER_IN_PARENT, TRUE);

        loadingView.setLayoutParams(lp);

        webView = new WebView(context);

        RelativeLayout.LayoutParams wlp = new LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(wlp);


        // RelativeLayout draws later children on top, so the label is added after the WebView so
        // it can cover it.
        addView(webView);
        addView(loadingView);


        // Hidden until the client's onPageStarted makes it visible.
        loadingView.setVisibility(View.GONE);


        WebSettings s = webView.getSettings();

        s.setSupportMultipleWindows(false);
        s.setJavaScriptEnabled(true);

        s.setLoadsImagesAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
            s.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }

        s.setJavaScriptCanOpenWindowsAutomatically(false);

        s.setSaveFormData(false);
        s.setSavePassword(false);

        // With caching off, the app cache is disabled and LOAD_NO_CACHE makes every load go to the
        // network.
        s.setAppCacheEnabled(cacheEnabled);
        s.setCacheMode(cacheEnabled ? WebSettings.LOAD_NORMAL : WebSettings.LOAD_NO_CACHE);

        // The client toggles loadingView, so loadingView must already exist before this line.
        webView.setWebViewClient(new AdWebContainerClient(this));

        Log.i("AdCando", "Attaching Logger...");
        logger = new JsLogger();
        // Objects are only exposed to page script on API 17 and later. On older versions the
        // bridges are still created, but page script gets no handle on them.
        boolean bridgeSafe = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
        if (bridgeSafe)
            webView.addJavascriptInterface(logger, "Log");

        Log.i("AdCando", "Sensors is " + (sensorsEnabled ? "Enabled" : "Disabled"));
        // When sensors are disabled, accelerometer and geolocation stay null. onDetachedFromWindow
        // checks for that.
        if (sensorsEnabled) {
            accelerometer = new AccelerometerBridge();
            accelerometer.attach(context, webView);
            if (bridgeSafe)
                webView.addJavascriptInterface(accelerometer, "accelerometer");

            geolocation = new LocationController();
            geolocation.attach(context, webView);
            if (bridgeSafe)
                webView.addJavascriptInterface(geolocation, "geolocation");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.i("AdCando", "Detaching AdWebView");
        // Both bridges are stopped on detach, which clears their subscribers and requests.
        // Reattaching does not create them again.
        super.onDetachedFromWindow();
        if (accelerometer != null)
            accelerometer.stop();
        if (geolocation != null)
            geolocation.stop();
    }

    /**
     * Only the field changes. The bridges are created once in initViews, so calling this later
     * neither adds nor removes them.
     */
    public void setEnableSensors(boolean enable) {
        this.sensorsEnabled = enable;
    }

	public void loadUrl(String url) {
		this.webView.loadUrl(url);		
	}
}
