/*
 * Location snapshot passed to page script. It copies position, accuracy, bearing and speed from an
 * Android Location.
 */
package com.lannedor.admob.webbridge;

import android.location.Location;

public class LocationReading {
	public double latitude;
	public double longitude;
	public double altitude;
	public float accuracy;
	/**
	 * bearing of the location, reported as heading
	 */
	public float heading;
	public float speed;
	public long timestamp;
	
	public LocationReading() {
	}
	
	/**
	 * timestamp is not copied and stays 0. The tracker sets it after construction.
	 */
	public LocationReading(Location l) {
		latitude = l.getLatitude();
		longitude = l.getLongitude();
		altitude = l.getAltitude();
		accuracy = l.getAccuracy();
		heading = l.getBearing();
		speed = l.getSpeed();
	}
}
