/*
 * Listens to the location manager and turns updates and provider outages into callback events.
 * Each update becomes a reading stamped with the current wall-clock time. A disabled or
 * out-of-service provider reports unavailability. Callbacks go nowhere while callback is null,
 * which stop restores.
 */
package com.lannedor.admob.webbridge;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

public class LocationTracker implements LocationListener {
	
	Context context;
	LocationManager locationManager = null;
	LocationReading lastReading;
	LocationCallback callback = null;

	public void initialize(Context context) {
		this.context = context;
		// Only looks up the manager. Updates reach onLocationChanged only once this object is
		// registered with it as a listener.
		locationManager = (LocationManager)
				context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void stop() {
		Log.i("AdCando", "Location Tracker Stopping...");
		if (locationManager != null) {
			// Unregistering first and then nulling the callback means any late event is dropped
			// instead of being forwarded.
			locationManager.removeUpdates(this);
			// clear the callback
			callback = null;
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {
		Log.i("AdCando", "OnLocationChanged Lat=" + location.getLatitude() + " Lon=" + location.getLongitude() + " Timestamp=" + System.currentTimeMillis());
		if (callback != null) {
			LocationReading reading = new LocationReading(location);
			// Uses the device clock at delivery time, not the fix time carried by the Location.
			reading.timestamp = System.currentTimeMillis();
			// lastReading is only updated when a callback is present, so readings that arrive with
			// no callback are not kept.
			lastReading = reading;
			callback.onLocation(reading);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		if (this.callback != null) {
			this.callback.onUnavailable();
		}
	}
	
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// AVAILABLE status is ignored. Only the two outage states report unavailability.
		if((status == LocationProvider.OUT_OF_SERVICE ||
				 status == LocationProvider.TEMPORARILY_UNAVAILABLE) && 
				 callback != null) {
			callback.onUnavailable();
		}
	}
}
