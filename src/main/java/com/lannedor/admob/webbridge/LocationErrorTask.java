package com.lannedor.admob.webbridge;

class LocationErrorTask implements Runnable {
	final LocationController controller;
	private final String script;
	LocationErrorTask(LocationController controller, String script){
		this.controller = controller;
		this.script = script;
	}

	/*
	 * load the position error data into the webview
	 */
	@Override
	public void run() {
		try {
			// execute script in webview
			controller.webView.loadUrl(script);
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
	}
}
