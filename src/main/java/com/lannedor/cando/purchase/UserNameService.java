package com.lannedor.cando.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lannedor.account.AsrUser;

import java.util.Locale;

/**
 * Answers the username of the CanDo user account. Without an account the add-account screen is
 * opened first and the answer comes with its result.
 */
class UserNameService implements CandoAction {

	static final int REQUEST_CODE = 1332;

	@Override
	public String getActionName() {
		return "com.lannedor.cando.USERNAME";
	}

	@Override
	public CandoAction newInstance() {
		return new UserNameService();
	}

	@Override
	public PurchaseResult start(Activity caller, Intent param) {
		if (AsrUser.Instance.hasAccount())
			return answer();
		AsrUser.Instance.addAccount(caller, requestCode(), Locale.getDefault());
		return new PurchaseResult(0);
	}

	@Override
	public PurchaseResult handleResult(Activity caller, int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && AsrUser.Instance.hasAccount())
			return answer();
		return new PurchaseResult(1);
	}

	@Override
	public boolean isAvailable(Context caller) {
		return AsrUser.Instance.getContext() != null;
	}

	int requestCode() {
		return REQUEST_CODE;
	}

	String value() {
		return AsrUser.Instance.getUsername();
	}

	PurchaseResult answer() {
		Intent result = new Intent();
		result.putExtra("result", value());
		return new PurchaseResult(8, result);
	}
}
