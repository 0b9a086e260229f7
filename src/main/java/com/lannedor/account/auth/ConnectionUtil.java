/*
 * Maps the device's currently active network to a short text label, using the app context reached
 * through AsrUser.Instance. Mobile links are named by their radio subtype and other links by their
 * connection type. Any failure along the way yields an empty string instead of an exception.
 */
package com.lannedor.account.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.lannedor.account.AsrUser;

public class ConnectionUtil {
	/**
	 * Returns "" when no label applies: that initial value survives when the type matches no
	 * branch or when the lookup throws.
	 */
	public static String getConnectionName() {
		String str = "";
		try {
			ConnectivityManager localConnectivityManager = (ConnectivityManager) AsrUser.Instance.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network getActiveNetworkInfo returns null, so the next line throws
			// and the empty catch below turns that into "".
			NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
			int connectionType = localNetworkInfo.getType();
			int connecionSubType = localNetworkInfo.getSubtype();
			// Mobile connections are labelled by subtype, so an LTE data link yields "LTE" rather
			// than a generic mobile label.
			if (connectionType == ConnectivityManager.TYPE_MOBILE) {
				switch (connecionSubType) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					str = "1xRTT";
					break;
				case TelephonyManager.NETWORK_TYPE_CDMA:
					str = "CDMA";
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					str = "EDGE";
					break;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					str = "EHRPD";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					str = "EVDO_0";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					str = "EVDO_A";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					str = "EVDO_B";
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					str = "GPRS";
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					str = "HSDPA";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					str = "HSPA";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					str = "HSPAP";
					break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					str = "HSUPA";
					break;
				case TelephonyManager.NETWORK_TYPE_IDEN:
					str = "IDEN";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					str = "LTE";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					str = "UMTS";
					break;
				// Subtypes not listed above, including unknown ones, still get the non-empty label
				// "Mobile".
				default:
					str = "Mobile";
					break;
				}
			} else {
				// Connection types not matched anywhere in this chain leave str as "".
				if (connectionType == ConnectivityManager.TYPE_WIFI) {
					str = "WIFI";
				} else if (connectionType == ConnectivityManager.TYPE_BLUETOOTH) {
					str = "BLUETOOTH";
				} else if (connectionType == ConnectivityManager.TYPE_DUMMY) {
					str = "DUMMY";
				} else if (connectionType == ConnectivityManager.TYPE_MOBILE_DUN) {
					str = "DUN";
				} else if (connectionType == ConnectivityManager.TYPE_ETHERNET) {
					str = "ETHERNET";
				} else if (connectionType == ConnectivityManager.TYPE_MOBILE_HIPRI) {
					str = "HIPRI";
				} else if (connectionType == ConnectivityManager.TYPE_MOBILE_MMS) {
					str = "MMS";
				} else if (connectionType == ConnectivityManager.TYPE_MOBILE_SUPL) {
					str = "SUPL";
				} else if (connectionType == ConnectivityManager.TYPE_WIMAX) {
					str = "WIMAX";
				}
			}
		} catch (Exception e) {}
		return str;
	}
}
