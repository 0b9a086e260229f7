package com.lannedor.admob.webbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AccelerometerBridge {
	Context context;
	WebView webView;
	Handler handler;

	AccelerometerTracker tracker;
	List<AccelSubscriber> subscribers = new ArrayList<AccelSubscriber>();
	AccelerometerListener callback = new AccelerometerForwarder(this);

	public void attach(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;

		handler = new Handler(Looper.getMainLooper());

		// Create and initialize an underlying accelerometer tracker used by the
		// bridge
		tracker = new AccelerometerTracker();
		tracker.initialize(context);
	}

	public void stop() {
		Log.i("AdCando", "Clearing Accelerometer Listeners...");
		synchronized (subscribers) {
			subscribers.clear();
			Log.i("AdCando", "Stopping Accelerometer...");
			tracker.stop();
		}
	}

	void dispatchReading(int targetId, float x, float y, float z, long timestamp) {
		if(webView != null) {
			String js = "javascript:(function(){" +
			// create an native javascript object that represent the event
					String.format(
							Locale.US,
							"var acceleration = { x:%f , y:%f , z:%f , timestamp:%d };",
							x, y, z, timestamp);

			// call the corresponding handler function of the accelerometer bridge for dispatching events
			js += String.format(Locale.US, "__accel_handleEvent(%d, acceleration);",
					targetId);

			// close javascript handler
			js += "})()";

			ScriptLoadTask scriptTask = new ScriptLoadTask(this, js);
			handler.post(scriptTask);
		}
	}
}
