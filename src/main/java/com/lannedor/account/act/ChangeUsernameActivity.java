package com.lannedor.account.act;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lannedor.account.AsrUser;
import com.lannedor.account.R;
import com.lannedor.account.auth.AccountServiceProxy;
import com.lannedor.account.util.AccountPrefs;
import com.lannedor.account.util.MessageToast;
import com.lannedor.account.util.MiscUtil;

import java.util.Locale;

/**
 * Changes the username of the stored account on the server (action
 * com.lannedor.account.CHANGE_USERNAME). A new e-mail address is confirmed by the mail the server
 * sends, a new mobile number by sending the returned code by SMS; a number the server already
 * knows as this phone's needs no confirmation.
 */
public class ChangeUsernameActivity extends Activity {
	public static final String ACTION_CHANGE_USERNAME = "com.lannedor.account.CHANGE_USERNAME";
	public static final String EXTRA_LOCALE = "Locale";

	EditText edtUsernameOld, edtUsernameNew;
	Button btnChange;
	AccountServiceProxy proxy;
	Locale locale;

	View.OnClickListener onChangeClicked = new View.OnClickListener() {
		public void onClick(View v) {
			String username = edtUsernameNew.getText().toString().trim();
			if (TextUtils.isEmpty(username))
				MessageToast.makeText(ChangeUsernameActivity.this, getString(R.string.enter_username)).show(edtUsernameNew, Toast.LENGTH_LONG);
			else if (!MiscUtil.isValidEmailFormat(username) && !MiscUtil.isValidMobileNumberFormat(username))
				MessageToast.makeText(ChangeUsernameActivity.this, getString(R.string.invalid_username_format)).show(edtUsernameNew, Toast.LENGTH_LONG);
			else {
				boolean verified = username.equalsIgnoreCase(AccountPrefs.Instance.getGPRSTelNumber());
				ChangeUsernameTask task = new ChangeUsernameTask(username, verified, MiscUtil.isValidEmailFormat(username));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					task.execute();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (getIntent().hasExtra(EXTRA_LOCALE))
			locale = (Locale) getIntent().getSerializableExtra(EXTRA_LOCALE);
		updateLang();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_change_username);
		edtUsernameOld = (EditText) findViewById(R.id.edtUsernameOld);
		edtUsernameNew = (EditText) findViewById(R.id.edtUsernameNew);
		btnChange = (Button) findViewById(R.id.btnChange);
		edtUsernameOld.setText(AsrUser.Instance.getUsername());
		edtUsernameOld.setKeyListener(null);
		btnChange.setOnClickListener(onChangeClicked);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLang();
	}

	void updateLang() {
		if (locale != null) {
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
	}

	class ChangeUsernameTask extends AsyncTask<Void, Void, Bundle> {
		String username;
		boolean verified;
		boolean isEmail;

		ChangeUsernameTask(String username, boolean verified, boolean isEmail) {
			this.username = username;
			this.verified = verified;
			this.isEmail = isEmail;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			btnChange.setEnabled(false);
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			if (proxy == null)
				proxy = AccountServiceProxy.newInstance();
			return proxy.changeUsername(username, verified, isEmail);
		}

		@Override
		protected void onPostExecute(Bundle result) {
			super.onPostExecute(result);
			btnChange.setEnabled(true);
			switch (result.getInt(AccountServiceProxy.FIELD_CODE, AccountServiceProxy.CODE_SIGNUP_ERROR_SERVER)) {
			case AccountServiceProxy.CODE_SIGNUP_SUCCESS:
				if (verified)
					MessageToast.makeText(ChangeUsernameActivity.this, getString(R.string.logout_login_again)).show(Toast.LENGTH_LONG);
				else if (isEmail)
					MessageToast.makeText(ChangeUsernameActivity.this, getString(R.string.username_changed_email_sent)).show(Toast.LENGTH_LONG);
				else {
					MessageToast.makeText(ChangeUsernameActivity.this, getString(R.string.username_changed_send_verification)).show(Toast.LENGTH_LONG);
					try {
						Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + AccountPrefs.Instance.getSMSGateway()));
						smsIntent.putExtra("sms_body", result.getString(AccountServiceProxy.FIELD_VERIFICATION_CODE));
						startActivity(smsIntent);
					} catch (Exception ex) {
						ex.printStackTrace();
						MessageToast.makeText(ChangeUsernameActivity.this, AccountPrefs.Instance.getSMSGateway() + ": " + result.getString(AccountServiceProxy.FIELD_VERIFICATION_CODE)).show(Toast.LENGTH_LONG);
					}
				}
				Intent data = new Intent();
				data.putExtra(AsrUser.EXTRA_USERNAME, username);
				setResult(RESULT_OK, data);
				finish();
				break;
			case AccountServiceProxy.CODE_SIGNUP_ERROR_DUPLICATE_EMAIL:
			case AccountServiceProxy.CODE_SIGNUP_ERROR_DUPLICATE_USERNAME:
			case AccountServiceProxy.CODE_SIGNUP_ERROR_DUPLICATE_USERNAME_NOT_CONFIRMED:
				MessageToast.makeText(ChangeUsernameActivity.this, getString(R.string.username_exists)).show(Toast.LENGTH_LONG);
				break;
			case AccountServiceProxy.CODE_SIGNUP_ERROR_INVALID_USER:
				MessageToast.makeText(ChangeUsernameActivity.this, getString(R.string.invalid_or_disabled_username)).show(Toast.LENGTH_LONG);
				break;
			case AccountServiceProxy.CODE_SIGNUP_ERROR_NETWORK:
				MessageToast.makeText(ChangeUsernameActivity.this, getString(R.string.Network_Error)).show(Toast.LENGTH_LONG);
				break;
			case AccountServiceProxy.CODE_SIGNUP_ERROR_SERVER:
				MessageToast.makeText(ChangeUsernameActivity.this, getString(R.string.Server_Error)).show(Toast.LENGTH_LONG);
				break;
			default:
				MessageToast.makeText(ChangeUsernameActivity.this, getString(R.string.Unknown_Error)).show(Toast.LENGTH_LONG);
				break;
			}
		}
	}
}
