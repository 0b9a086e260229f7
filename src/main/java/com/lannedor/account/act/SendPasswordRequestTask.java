package com.lannedor.account.act;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lannedor.account.R;
import com.lannedor.account.auth.AccountServiceProxy;
import com.lannedor.account.util.MessageToast;

/**
 * Sends the forgotten-password request chosen in RetrievePasswordDialog. Without a new password
 * the username is an e-mail address and the server mails a reset link; with one, the username is
 * a mobile number and the new password takes effect once the returned code is sent by SMS.
 */
class SendPasswordRequestTask extends AsyncTask<Void, Void, Bundle> {
	AddAccountActivity activity;
	String username;
	String newPassword;

	public SendPasswordRequestTask(AddAccountActivity activity, String username, String newPassword) {
		super();
		this.activity = activity;
		this.username = username;
		this.newPassword = newPassword;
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
		if (newPassword == null)
			return activity.proxy.requestResetPassword(username);
		return activity.proxy.requestResetPasswordMobile(username, newPassword);
	}

	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		activity.lytLoading.setVisibility(View.GONE);
		switch (result.getInt(AccountServiceProxy.FIELD_CODE, AccountServiceProxy.CODE_RESET_ERROR_SERVER)) {
		case AccountServiceProxy.CODE_RESET_SUCCESS:
			if (newPassword == null) {
				MessageToast.makeText(activity, activity.getString(R.string.reset_request_sent_success)).show(Toast.LENGTH_LONG);
			} else {
				activity.verificationCode = result.getString(AccountServiceProxy.FIELD_VERIFICATION_CODE);
				activity.txtMessage.setText(activity.getString(R.string.password_changed_send_verification));
				activity.txtVerificationCode.setText(activity.verificationCode);
				activity.lytVerify.setVisibility(View.VISIBLE);
				activity.lytMessage.setVisibility(View.VISIBLE);
			}
			break;
		case AccountServiceProxy.CODE_RESET_ERROR_INVALID_USERNAME:
			MessageToast.makeText(activity, activity.getString(R.string.invalid_or_disabled_username)).show(Toast.LENGTH_LONG);
			break;
		case AccountServiceProxy.CODE_RESET_ERROR_NETWORK:
			MessageToast.makeText(activity, activity.getString(R.string.Network_Error)).show(Toast.LENGTH_LONG);
			break;
		case AccountServiceProxy.CODE_RESET_ERROR_SERVER:
			MessageToast.makeText(activity, activity.getString(R.string.Server_Error)).show(Toast.LENGTH_LONG);
			break;
		default:
			MessageToast.makeText(activity, activity.getString(R.string.Unknown_Error)).show(Toast.LENGTH_LONG);
			break;
		}
	}
}
