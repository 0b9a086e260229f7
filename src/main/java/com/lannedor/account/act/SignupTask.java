package com.lannedor.account.act;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lannedor.account.AsrUser;
import com.lannedor.account.R;
import com.lannedor.account.auth.AccountServiceProxy;
import com.lannedor.account.util.AccountPrefs;
import com.lannedor.account.util.MessageToast;
import com.lannedor.account.util.MiscUtil;

/**
 * Signs a new user up from AddAccountActivity. A verified username (a device e-mail account or
 * the phone's own number) is logged in right away; otherwise the activity shows how to activate
 * the account: by the e-mail the server sends, or by sending the verification code by SMS.
 */
class SignupTask extends AsyncTask<Void, Void, Bundle> {
	AddAccountActivity activity;
	String username;
	String password;
	Boolean verified;
	boolean isEmail;

	public SignupTask(AddAccountActivity activity, String username, String password, Boolean verified) {
		super();
		this.activity = activity;
		this.username = username;
		this.password = password;
		this.verified = verified;
		this.isEmail = MiscUtil.isValidEmailFormat(username);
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
		// The part before '@' of an e-mail address, or the whole mobile number, is the first nickname.
		String nickname = isEmail ? username.substring(0, username.indexOf('@')) : username;
		return activity.proxy.signup(username, password, nickname, verified, isEmail);
	}

	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		switch (result.getInt(AccountServiceProxy.FIELD_CODE, AccountServiceProxy.CODE_SIGNUP_ERROR_SERVER)) {
		case AccountServiceProxy.CODE_SIGNUP_SUCCESS: {
			AccountPrefs.Instance.setLastSignupUsername(username);
			Intent intent = new Intent(AsrUser.ACTION_USER_SIGNUP);
			intent.putExtra(AsrUser.EXTRA_USERNAME, username);
			activity.sendBroadcast(intent);
			if (verified) {
				// Nothing to activate: log in to get the token and add the account.
				LoginTask login = new LoginTask(activity, username, password);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					login.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					login.execute();
			} else if (isEmail) {
				activity.lytLoading.setVisibility(View.GONE);
				activity.txtMessage.setText(activity.getString(R.string.signup_success_go_activate));
				activity.lytVerify.setVisibility(View.GONE);
				activity.lytMessage.setVisibility(View.VISIBLE);
			} else {
				activity.lytLoading.setVisibility(View.GONE);
				activity.verificationCode = result.getString(AccountServiceProxy.FIELD_VERIFICATION_CODE);
				activity.txtMessage.setText(activity.getString(R.string.account_created_send_verification));
				activity.txtVerificationCode.setText(activity.verificationCode);
				activity.lytVerify.setVisibility(View.VISIBLE);
				activity.lytMessage.setVisibility(View.VISIBLE);
			}
			break;
		}
		case AccountServiceProxy.CODE_SIGNUP_ERROR_DUPLICATE_EMAIL:
		case AccountServiceProxy.CODE_SIGNUP_ERROR_DUPLICATE_USERNAME:
			activity.lytLoading.setVisibility(View.GONE);
			MessageToast.makeText(activity, activity.getString(R.string.username_exists)).show(Toast.LENGTH_LONG);
			break;
		case AccountServiceProxy.CODE_SIGNUP_ERROR_DUPLICATE_USERNAME_NOT_CONFIRMED:
			activity.lytLoading.setVisibility(View.GONE);
			MessageToast.makeText(activity, activity.getString(R.string.your_account_have_not_activated)).show(Toast.LENGTH_LONG);
			break;
		case AccountServiceProxy.CODE_SIGNUP_ERROR_INVALID_USER:
			activity.lytLoading.setVisibility(View.GONE);
			MessageToast.makeText(activity, activity.getString(R.string.invalid_or_disabled_username)).show(Toast.LENGTH_LONG);
			break;
		case AccountServiceProxy.CODE_SIGNUP_ERROR_NETWORK:
			activity.lytLoading.setVisibility(View.GONE);
			MessageToast.makeText(activity, activity.getString(R.string.Network_Error)).show(Toast.LENGTH_LONG);
			break;
		case AccountServiceProxy.CODE_SIGNUP_ERROR_SERVER:
			activity.lytLoading.setVisibility(View.GONE);
			MessageToast.makeText(activity, activity.getString(R.string.Server_Error)).show(Toast.LENGTH_LONG);
			break;
		default:
			activity.lytLoading.setVisibility(View.GONE);
			MessageToast.makeText(activity, activity.getString(R.string.Unknown_Error)).show(Toast.LENGTH_LONG);
			break;
		}
	}
}
