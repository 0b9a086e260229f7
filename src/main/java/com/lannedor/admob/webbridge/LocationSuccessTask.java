package com.lannedor.admob.webbridge;

class LocationSuccessTask implements Runnable {
	final LocationController controller;
	private final String script;
	LocationSuccessTask(LocationController controller, String script){
		this.controller = controller;
		this.script = script;
	}

	/*
	 * load the successful position data into the webview
	 */	
	@Override
	public void run() {
		try {
			// execute script in webview
			controller.webView.loadUrl(this.script);
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
	}
}
