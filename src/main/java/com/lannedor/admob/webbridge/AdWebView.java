/*
 * WebView configured for ads, playing the same role as the container's WebView but without a
 * loading label. It renders in software, configures scripting and caching, and exposes a logger
 * plus optional accelerometer and location bridges to page script. It stops the bridges when
 * detached from its window.
 */
package com.lannedor.admob.webbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AdWebView extends WebView {
	Context context;

	AccelerometerBridge accelerometer;
	LocationController geolocation;
	JsLogger logger;

	boolean sensorsEnabled = true;
	boolean cacheEnabled = false;

	public AdWebView(Context context, boolean sensorsEnabled, boolean cacheEnabled) {
		super(context);
		this.context = context;
		this.sensorsEnabled = sensorsEnabled;
		this.cacheEnabled = cacheEnabled;

		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	void initWebView() {
		Log.i("AdCando", "Initializing AdWebView");
		// Layer types exist from API 11. Forcing a software layer makes this view render without
		// hardware acceleration.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
		
		
		WebSettings s = getSettings();

		s.setSupportMultipleWindows(false);
		s.setJavaScriptEnabled(true);

		s.setLoadsImagesAutomatically(true);

		// Plugin state is only set on API 8 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
			s.setPluginState(WebSettings.PluginState.ON_DEMAND);
		}

		s.setJavaScriptCanOpenWindowsAutomatically(false);

		s.setSaveFormData(false);
		s.setSavePassword(false);

		// Caching off disables the app cache and forces every load to bypass the cache.
		s.setAppCacheEnabled(cacheEnabled);
		s.setCacheMode(cacheEnabled ? WebSettings.LOAD_NORMAL : WebSettings.LOAD_NO_CACHE);

		setWebViewClient(new AdWebViewClient(this));

		Log.i("AdCando", "Attaching Logger...");
		logger = new JsLogger();
		// The objects below are only handed to page script on API 17 and later. Older versions
		// create the bridges without exposing them.
		boolean bridgeSafe = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
		if(bridgeSafe)
			addJavascriptInterface(logger, "Log");

		Log.i("AdCando", "Sensors is " + (sensorsEnabled ? "Enabled" : "Disabled"));
		// sensorsEnabled is read only here, during construction. Bridges stay null when it is
		// false, which onDetachedFromWindow checks for.
		if(sensorsEnabled) {
			accelerometer = new AccelerometerBridge();
			accelerometer.attach(context, this);
			if(bridgeSafe)
				addJavascriptInterface(accelerometer, "accelerometer");
			
			geolocation = new LocationController();
			geolocation.attach(context, this);
			if(bridgeSafe)
				addJavascriptInterface(geolocation, "geolocation");
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		Log.i("AdCando", "Detaching AdWebView");
		// Stopping clears all accelerometer subscribers and location requests, and the bridges are
		// not rebuilt if the view is attached again.
		super.onDetachedFromWindow();
		if(accelerometer != null)
			accelerometer.stop();
		if(geolocation != null)
			geolocation.stop();
	}
	
	/**
	 * Changes only the field. Bridge creation has already happened in the constructor.
	 */
	public void setEnableSensors(boolean enable) {
		this.sensorsEnabled = enable;
	}
}
