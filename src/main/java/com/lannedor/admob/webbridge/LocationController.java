package com.lannedor.admob.webbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationController {
	
	int nextId = 1;
	
	Context context;
	WebView webView;
	Handler mainHandler;
	
	LocationTracker tracker;
	Handler timeoutHandler;
	
	List<LocationRequest> requests = new ArrayList<LocationRequest>();
	LocationCallback callback = new LocationControllerCallback(this);

	public void attach(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;

		mainHandler = new Handler(Looper.getMainLooper());

		this.timeoutHandler = new Handler();
		
		// Create and initialize an underlying location tracker used by the
		// controller
		tracker = new LocationTracker();
		tracker.initialize(context);
	}
	
	public void stop() {
		Log.i("AdCando", "Location Controller: Clearing Listeners...");
		tracker.stop();
		synchronized(requests) {
			// remove any timeout task operations
			for(LocationRequest req : requests) {
				timeoutHandler.removeCallbacks(req.timeoutTask);
			}
			// clear all requests
			requests.clear();
		}
	}
	
	void dispatchLocation(int requestId, LocationReading reading) {
		if (webView != null) {
			String js = "javascript:(function(){" + "var position = {" + "coords : {" +
		
			// set the location coordinates
			String.format(Locale.US, 
					"latitude: %f, longitude: %f, altitude: %f, accuracy: %f, altitudeAccuracy: 0, heading: %f, speed: %f",
					reading.latitude, reading.longitude, reading.altitude, reading.accuracy, reading.heading, reading.speed) + 
			// close coords property object
			"}," +
		
			// set the timestamp value 
			String.format(Locale.US, 
					"timestamp : %d", 
					reading.timestamp) + 
			// close javascript variable declaration
			"};" +
		
			// call the corresponding handler function of the location controlller for
			// dispatching events
			String.format(Locale.US, "__geoloc_handleEvent(%d, 1, position);",
					requestId) +
		
			// close javascript handler
			"})()";

			LocationSuccessTask successTask = new LocationSuccessTask(this, js);
			mainHandler.post(successTask);
		}
	}

	void dispatchError(int requestId, int code, String message) {
		if (webView != null) {
			String js = "javascript:(function(){" + "var error = {" +
					
			// set the error code
			"code: " + code + "," +
					
			// set the message
			"message: '" + message + "'" +
					
			// close the error object
			"};" +
					
			// call the corresponding handler function of the location controller for
			// dispatching events
			String.format(Locale.US, "__geoloc_handleEvent(%d, 0, error);", requestId) +
					
			// close the javascript handler
			"})()";

			LocationErrorTask errorTask = new LocationErrorTask(this, js);
			mainHandler.post(errorTask);
		}
	}

	int findRequestIndex(int requestId) {
		synchronized(requests) {
			for (int i = 0; i < requests.size(); i++) {
				if (requests.get(i).requestId == requestId) {
					return i;
				}	
			}	
		}	
		
		return -1;
	}
}
