/*
 * Fans each accelerometer reading out to the bridge's subscribers. It counts down each
 * subscriber's remaining time by the reading's elapsed milliseconds and dispatches only when the
 * count reaches zero.
 */
package com.lannedor.admob.webbridge;

class AccelerometerForwarder implements AccelerometerListener {
	final AccelerometerBridge bridge;
	AccelerometerForwarder(AccelerometerBridge bridge){
		this.bridge = bridge;
	}

	@Override
	public void onReading(AccelReading reading) {
		synchronized (bridge.subscribers) {
			for (AccelSubscriber sub : bridge.subscribers) {
				sub.remaining -= reading.elapsedMillis;
				// Example: period 100 with readings 30 ms apart gives remaining 70, 40, 10, then
				// -20, so the fourth reading is sent and remaining resets to 100.
				if (sub.remaining <= 0) {
					bridge.dispatchReading(sub.targetId, reading.x, reading.y,
							reading.z, reading.timestamp);
					sub.remaining = sub.period;
				}
			}
		}
	}
}
