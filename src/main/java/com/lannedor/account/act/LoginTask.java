package com.lannedor.account.act;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lannedor.account.R;
import com.lannedor.account.auth.AccountServiceProxy;
import com.lannedor.account.util.MessageToast;

/**
 * Logs an existing user in from AddAccountActivity. On success the account is added to the
 * AccountManager with the returned token and user data, which also finishes the activity.
 */
class LoginTask extends AsyncTask<Void, Void, Bundle> {
	AddAccountActivity activity;
	String username;
	String password;

	public LoginTask(AddAccountActivity activity, String username, String password) {
		super();
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.lytLoading.setVisibility(View.VISIBLE);
	}

	@Override
	protected Bundle doInBackground(Void... params) {
		if (activity.proxy == null)
			activity.proxy = new AccountServiceProxy();
		return activity.proxy.login(username, password);
	}

	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		switch (result.getInt(AccountServiceProxy.FIELD_CODE, AccountServiceProxy.CODE_LOGIN_ERROR_SERVER)) {
		case AccountServiceProxy.CODE_LOGIN_SUCCESS:
			MessageToast.makeText(activity, activity.getString(R.string.Logged_In)).show(Toast.LENGTH_SHORT);
			activity.addAccount(username, password, result.getString(AccountServiceProxy.FIELD_NICKNAME),
					result.getString(AccountServiceProxy.FIELD_USER_ID), result.getString(AccountServiceProxy.FIELD_SYSTEM_USER_ID),
					result.getString(AccountServiceProxy.FIELD_TOKEN));
			break;
		case AccountServiceProxy.CODE_LOGIN_ERROR_NETWORK:
			activity.lytLoading.setVisibility(View.GONE);
			MessageToast.makeText(activity, activity.getString(R.string.Network_Error)).show(Toast.LENGTH_LONG);
			break;
		case AccountServiceProxy.CODE_LOGIN_ERROR_SERVER:
			activity.lytLoading.setVisibility(View.GONE);
			MessageToast.makeText(activity, activity.getString(R.string.Server_Error)).show(Toast.LENGTH_LONG);
			break;
		case AccountServiceProxy.CODE_LOGIN_ERROR_USERPASS:
			activity.lytLoading.setVisibility(View.GONE);
			MessageToast.makeText(activity, activity.getString(R.string.invalid_user_pass)).show(Toast.LENGTH_LONG);
			break;
		default:
			activity.lytLoading.setVisibility(View.GONE);
			MessageToast.makeText(activity, activity.getString(R.string.Unknown_Error)).show(Toast.LENGTH_LONG);
			break;
		}
	}
}
