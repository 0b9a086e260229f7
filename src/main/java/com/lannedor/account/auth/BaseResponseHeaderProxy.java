package com.lannedor.account.auth;

import com.lannedor.account.util.AccountPrefs;

import org.apache.http.Header;

public class BaseResponseHeaderProxy extends BaseFilterProxy {
	@Override
	protected BasicResponse doGet(String urlstr,
			BasicRequestParam[] parameters, String sid,
			BasicRequestHeader[] headers) {
		BasicResponse response = super.doGet(urlstr, parameters, sid, headers);
		if (response.headers != null)
			for (Header header : response.headers) {
				if (header.getName().equalsIgnoreCase("mobile")) {
					setTelNumber(header.getValue());
				}
			}
		return response;
	}

	@Override
	protected BasicResponse doPost(String urlstr,
			BasicRequestParam[] parameters, String sid,
			BasicRequestHeader[] headers) {
		BasicResponse response = super.doPost(urlstr, parameters, sid, headers);
		if (response.headers != null)
			for (Header header : response.headers) {
				if (header.getName().equalsIgnoreCase("mobile")) {
					setTelNumber(header.getValue());
				}
			}
		return response;
	}

	private void setTelNumber(String num) {
		AccountPrefs.Instance.setGPRSTelNumber(num);
	}
}
