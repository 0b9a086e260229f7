/*
 * Receives user choices from CommunicationErrorDialog: retry, SMS retry, network settings, or
 * dismissal.
 */
package com.lannedor.budget.utilacts;

public interface CommunicationErrorCallback {
	public void onRetry();

	public void onDismissed();

	public void onWifi();

	public void onMobileData();
	
	public void onRetrySms();
}
