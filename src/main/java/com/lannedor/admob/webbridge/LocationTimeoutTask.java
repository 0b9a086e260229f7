package com.lannedor.admob.webbridge;

import android.util.Log;

class LocationTimeoutTask implements Runnable {
	int requestId;
	LocationController controller;
	@Override
	public void run() {
		// find the request index
		int idx = controller.findRequestIndex(requestId);
		
		// check if a request is found
		if(idx >= 0) {
			Log.i("AdCando", "Location Controller: Timeout! id=" + requestId);
		
			controller.dispatchError(requestId, 3, "Location Finding Timeout");
		
			// repost the timeout task of the request
			synchronized(controller.requests) {
				controller.timeoutHandler.postDelayed(controller.requests.get(idx).timeoutTask, 
						controller.requests.get(idx).timeoutMillis);
			}
		}		
	}
}
