package com.lannedor.budget.communication;

/**
 * The channel bank messages go out on. The constant names are stored in the preferences
 * (AppPreferences.setCommunicationMethod) and read back with valueOf.
 */
public enum CommunicationMode {
	/**
	 * SMS only
	 */
	CM_SMS,
	/**
	 * Internet only
	 */
	CM_GPRS,
	/**
	 * Internet first, SMS when no network is connected
	 */
	CM_PREFER_GPRS
}
