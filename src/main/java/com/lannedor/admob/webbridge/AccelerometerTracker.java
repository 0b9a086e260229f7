/*
 * Turns raw accelerometer sensor events into readings for a single listener. It converts the event
 * time to milliseconds and adds the gap since the previous event. The listener uses that gap to
 * decide when each subscriber is due.
 */
package com.lannedor.admob.webbridge;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * Helper class that wraps the accelerometer sensor and event generation using the
 * AccelerometerListener interface
 */
public class AccelerometerTracker implements SensorEventListener {
	SensorManager sensorManager;
	Sensor sensor;
	Context context;

	AccelerometerListener listener;
	boolean running = false;
	long lastTimestamp = -1;
	AccelReading reading = new AccelReading();

	public void initialize(Context context) {
		this.context = context;

		// Both the sensor manager and the default accelerometer are looked up once here, so
		// initialize must run before stop can unregister anything.
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	public void stop() {
		Log.i("AdCando", "AccelTracker stopping");
		try {
			running = false;
			// Resetting to -1 makes the first event after a restart report a gap of 0 rather than
			// the whole time the tracker was stopped.
			lastTimestamp = -1;
			if (this.sensorManager != null) {
				sensorManager.unregisterListener(this);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Event timestamps are in nanoseconds. Example: a previous event at 2,000,000,000 and
			// a current one at 2,020,000,000 give 20,000,000 ns, which becomes 20 ms below, with a
			// timestamp of 2020 ms.
			long period = lastTimestamp <= 0 ? 0
					: (event.timestamp - lastTimestamp);
			// The last two arguments are the event time and the gap since the previous event, both
			// divided by 1,000,000 to get milliseconds.
			reading = new AccelReading(event.values[0], event.values[1],
					event.values[2], event.timestamp / 1000000, (int)(period / 1000000));
			if (listener != null) {
				listener.onReading(reading);
			}
			// Stored after the listener runs, so the next event measures its gap from this one.
			lastTimestamp = event.timestamp;
		}
	}
}
