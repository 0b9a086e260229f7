/*
 * Object exposed to page script under the name "Log". It declares no methods.
 */
package com.lannedor.admob.webbridge;

public class JsLogger {

	public JsLogger() {
		super();
	}

}
