/*
 * Passes tracker events to every pending location request. Each request's timeout is cancelled, a
 * result or error is sent to page script, and the timeout is started again. As long as updates
 * keep arriving, no timeout fires.
 */
package com.lannedor.admob.webbridge;

class LocationControllerCallback implements LocationCallback {
	final LocationController controller;
	LocationControllerCallback(LocationController controller){
		this.controller = controller;
	}

	@Override
	public void onUnavailable() {
		// update the error information on all location requests
		synchronized(this.controller.requests) {
			for (LocationRequest req : this.controller.requests) {
				// The timeout is removed before re-posting, so each request keeps a single pending
				// timeout instead of piling up copies.
				this.controller.timeoutHandler.removeCallbacks(req.timeoutTask);
		
				// Error code 2 is the position-unavailable code. Timeouts use code 3.
				this.controller.dispatchError(req.requestId, 2, "Position is not available");
		
				// Every request gets its full timeout again. Example: with timeoutMillis 5000, a
				// timeout is sent 5 s after the last update unless another event arrives first.
				this.controller.timeoutHandler.postDelayed(req.timeoutTask, req.timeoutMillis);
			}
		}
	}

	@Override
	public void onLocation(LocationReading reading) {
		// update the location information for all location requests
		synchronized(this.controller.requests) {
			for (LocationRequest req : this.controller.requests) {
				this.controller.timeoutHandler.removeCallbacks(req.timeoutTask);
		
				this.controller.dispatchLocation(req.requestId, reading);
		
				this.controller.timeoutHandler.postDelayed(req.timeoutTask, req.timeoutMillis);
			}
		}
	}
}
