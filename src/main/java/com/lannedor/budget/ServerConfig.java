/*
 * Singleton holding the server address parts and the application context. init calls
 * applyDefaults, which picks the production protocol, host and port and turns off the TejaratPay
 * Iran domain and test mode. It also sets the servlet path and composes url. Only after that is
 * the context stored, so getContext returns null until init has run.
 */
package com.lannedor.budget;

import android.content.Context;
import android.graphics.Typeface;

import com.lannedor.budget.tejaratpay.TejaratPayClient;
import com.lannedor.budget.util.TejaratPayConfig;

public class ServerConfig {
	/**
	 * App-wide typeface set during application start and read by screens such as the splash.
	 */
	public static Typeface typeface;
	private static ServerConfig instance = new ServerConfig();
	private String protocol, host, port, path, url;

	private Context context = null;

	public static ServerConfig getInstance() {
		return instance;
	}

	public void init(Context context) {
		applyDefaults();
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	private void applyDefaults() {

		applyEnvironment(false);

		TejaratPayClient.setUseIranDomain(false);
		TejaratPayConfig.setTestMode(false);

		setPath("/mobileSyncWeb/MobileSyncServlet");

		// url is protocol, "://", host and path, without the port field, and later setter calls do
		// not rebuild it.
		setUrl(getProtocol() + "://" + getHost() + getPath());
	}

	// Selects the test server when true, the production server otherwise.
	private void applyEnvironment(boolean testServer) {
		setProtocol(testServer ? "http" : "https");
		setHost(testServer ? "192.168.2.232:8288" : "server.example");
		setPort(testServer ? "100008159" : "100080");
	}
}
