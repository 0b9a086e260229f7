/*
 * Adds a single recovery step to BaseProxy's requests: an HTTP 403 makes it fetch the remote
 * configuration XML. That fetch stores the server IP and SMS gateway in AccountPrefs, rebuilds
 * URL_CONTEXT through init, and repeats the request once. init can also be called at startup to
 * apply a server IP saved earlier.
 */
package com.lannedor.account.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.lannedor.account.AsrUser;
import com.lannedor.account.util.AccountPrefs;

public class BaseFilterProxy extends BaseProxy {
	public static final String FIELD_RESULT_CODE = "ResultCode";
	public static final String FIELD_SERVER_IP = "ServerIP";
	public static final String FIELD_SMS_GATEWAY = "SmsGateway";

	private static final int HTTP_ERROR_FORBIDDEN = 403;
	public static final int RESULT_CODE_OK = 0;
	public static final int RESULT_CODE_ERROR_NETWORK_TIMEOUT = 1001;
	public static final int RESULT_CODE_ERROR_NETWORK_IO = 1002;
	public static final int RESULT_CODE_ERROR_UNKNOWN = 1003;
	public static final int RESULT_CODE_ERROR_SERVER = 1004;

	public static void init() {
		String ip = AccountPrefs.Instance.getServerIP();
		if (!TextUtils.isEmpty(ip)) {
			URL_CONTEXT = "http://" + ip + "/CanDo/";
		}
	}

	/**
	 * The shorter doGet and doPost overloads in BaseProxy delegate to this four-argument form, so
	 * the 403 handling covers them too. The retry happens at most once, and its response is
	 * returned even if it is 403 again.
	 */
	@Override
	protected BasicResponse doGet(String urlstr,
			BasicRequestParam[] parameters, String sid,
			BasicRequestHeader[] headers) {
		BasicResponse response = super.doGet(urlstr, parameters, sid, headers);
		if (response.statusCode == HTTP_ERROR_FORBIDDEN) {
			if (updatePrefsFromServer()) {
				init();
				response = super.doGet(urlstr, parameters, sid, headers);
			}
		}
		return response;
	}

	@Override
	protected BasicResponse doPost(String urlstr,
			BasicRequestParam[] parameters, String sid,
			BasicRequestHeader[] headers) {
		BasicResponse response = super.doPost(urlstr, parameters, sid, headers);
		if (response.statusCode == HTTP_ERROR_FORBIDDEN) {
			if (updatePrefsFromServer()) {
				init();
				response = super.doPost(urlstr, parameters, sid, headers);
			}
		}
		return response;
	}

	private Bundle getServerConfiguration() {
		Bundle bundle = new Bundle();
		// Calls super.doGet so that a 403 from the configuration server cannot trigger the retry
		// logic again. URL_SERVER_CONFIG has no %URL_CONTEXT% marker, so prepareURL leaves it
		// unchanged.
		BasicResponse response = super.doGet(URL_SERVER_CONFIG,
				new BasicRequestParam[] { new BasicRequestParam("uuid",
						AsrUser.Instance.getUUID()) }, null, null);

		if (response.statusCode < 300) {
			try {
				bundle.putInt(FIELD_RESULT_CODE, RESULT_CODE_OK);
				XMLObject root = ModelParserUtil.parse(response.result)
						.getFirstXMLObject("config");
				bundle.putString(FIELD_SERVER_IP,
						root.getFirstString("server-ip"));
				bundle.putString(FIELD_SMS_GATEWAY,
						root.getFirstString("sms-gateway"));
			} catch (Exception e) {
				// A parse failure overrides the OK code set earlier, so callers never see OK with
				// half-filled fields.
				bundle.putInt(FIELD_RESULT_CODE, RESULT_CODE_ERROR_UNKNOWN);
				e.printStackTrace();
			}
		} else
			bundle.putInt(FIELD_RESULT_CODE, response.statusCode);

		return bundle;
	}

	/**
	 * Returns true only when the configuration was fetched and parsed; the values are then saved
	 * even if either is null.
	 */
	public boolean updatePrefsFromServer() {
		boolean _return = false;
		Bundle bundle = getServerConfiguration();
		if (bundle.getInt(FIELD_RESULT_CODE) == RESULT_CODE_OK) {
			String ip = bundle.getString(FIELD_SERVER_IP);
			AccountPrefs.Instance.setServerIP(ip);
			String sms = bundle.getString(FIELD_SMS_GATEWAY);
			AccountPrefs.Instance.setSMSGateway(sms);
			_return = true;
		}
		return _return;

	}
}
