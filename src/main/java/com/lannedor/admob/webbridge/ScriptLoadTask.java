/*
 * Runnable that loads a prepared javascript: URL into the accelerometer bridge's WebView. The
 * bridge posts it to the main looper.
 */
package com.lannedor.admob.webbridge;

class ScriptLoadTask implements Runnable {
	final AccelerometerBridge owner;
	ScriptLoadTask(AccelerometerBridge owner, String script) {
		this.owner = owner;
		this.script = script;
	}

	private final String script;

	@Override
	public void run() {
		// Exceptions are printed and swallowed, so one failed script does not propagate out of the
		// posted runnable.
		try {
			owner.webView.loadUrl(script);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
