/*
 * Receives the reply to TejaratPayAct's enabling request. Any other outcome, whether an HTTP error
 * status, an unreadable error body or a transport failure, logs what it can and falls back to
 * showPager with the activity's current enabled value, so the pager is still shown.
 */
package com.lannedor.budget.activities.tejaratpay;

import com.lannedor.budget.tejaratpay.logic.tpenabling.TejaratPayEnablingParser;
import com.lannedor.budget.util.AppLog;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the enabling check for TejaratPayAct. A successful HTTP reply passes its body to
 * handleEnablingResult.
 */
class TpEnablingCallback implements Callback<TejaratPayEnablingParser> {
	final TejaratPayAct activity;

	TpEnablingCallback(TejaratPayAct activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(
		Call<TejaratPayEnablingParser> call,
		Response<TejaratPayEnablingParser> response) {
		if (response.isSuccessful()) {
			activity.handleEnablingResult(response.body());
		} else {
			try {
				// Reading the error body can throw IOException. The catch below calls showPager as
				// well, so both error paths end the same way, and a null body is logged as
				// "error".
				AppLog.error(TejaratPayAct.class, "Get TpEnabling not successful response : "
				+ (response.errorBody() != null ? response.errorBody().string() : "error"));
				activity.showPager(activity.enabled);
			} catch (IOException e) {
				e.printStackTrace();
				activity.showPager(activity.enabled);
			}
		}
	}

	@Override
	public void onFailure(Call<TejaratPayEnablingParser> call, Throwable t) {
		activity.showPager(activity.enabled);
		AppLog.error(TejaratPayAct.class, "Get TpEnabling failure : "
		+ (t.getMessage() != null ? t.getMessage() : "undefined")
		+ " cause: " + (t.getCause() != null ? t.getCause() : "undefined"));
	}
}
