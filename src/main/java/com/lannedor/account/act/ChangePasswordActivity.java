/*
 * Re-checks a fixed username with a password the user enters against the account service and, when
 * the service accepts it, saves that password to AccountManager and returns the account to the
 * authenticator caller. onCreate reads the username and password extras, and initLayout builds the
 * views from them. The login button starts a LoginTask that calls AccountServiceProxy.login on a
 * background thread and handles the result code on the UI thread. The loading overlay is shown
 * while a task runs and hidden again on each failure, while success finishes the activity. The
 * proxy is created by the first task and reused by later ones.
 */
package com.lannedor.account.act;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.lannedor.account.R;
import com.lannedor.account.auth.AccountServiceProxy;
import com.lannedor.account.util.MessageToast;

public class ChangePasswordActivity extends AccountAuthenticatorActivity {
	/**
	 * Intent extra keys; either extra may be absent, in which case the matching field is left
	 * empty.
	 */
	public static final String EXTRA_IN_USERNAME = "Username";
	public static final String EXTRA_IN_PASSWORD = "Password";
	/**
	 * Values from the launching intent, kept so initLayout can refill freshly inflated views after
	 * a configuration change; either may be null.
	 */
	String username;
	String password;
	View btnLogin;
	View btnToggleChars;
	EditText edtUsername;
	EditText edtPassword;
	View lytLoading;
	/**
	 * Null until the first LoginTask creates it in doInBackground; later tasks reuse the same
	 * instance.
	 */
	AccountServiceProxy proxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		username = getIntent().getStringExtra(EXTRA_IN_USERNAME);
		password = getIntent().getStringExtra(EXTRA_IN_PASSWORD);
		initLayout();
	}

	/**
	 * Rebuilds the whole layout in place; the new views take their text from the intent values, so
	 * a password typed before the change is replaced by the extra, or cleared if the extra was
	 * empty.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		initLayout();

	}

	void initLayout() {
		setContentView(R.layout.act_account_change_pass);
		btnLogin = findViewById(R.id.btnLogin);
		btnToggleChars = findViewById(R.id.btnToggleChars);
		edtUsername = (EditText) findViewById(R.id.edtUsername);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		lytLoading = findViewById(R.id.lytLoading);
		if (!TextUtils.isEmpty(username))
			edtUsername.setText(username);
		// Removing the key listener stops typing into the username field, so the task sends the
		// name that came with the intent.
		edtUsername.setKeyListener(null);
		if (!TextUtils.isEmpty(password))
			edtPassword.setText(password);
		btnToggleChars.setOnClickListener(onToggleCharsClicked);
		btnLogin.setOnClickListener(onLoginClicked);
		// Giving the overlay a click listener makes it consume taps, so they do not reach the
		// buttons beneath it while a task runs.
		lytLoading.setOnClickListener(emptyClickListener);
	}

	// Switches the password field between hidden and visible characters
	OnClickListener onToggleCharsClicked = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// VISIBLE_PASSWORD includes the PASSWORD bit, so only the visible variation matches the
			// whole mask. A hidden field masks to PASSWORD.
			if ((edtPassword.getInputType() & InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
		}
	};

	OnClickListener onLoginClicked = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the password is checked; an empty one shows a toast anchored at the field and
			// starts no task.
			if (TextUtils.isEmpty(edtPassword.getText().toString())) {
				MessageToast.makeText(ChangePasswordActivity.this, getString(R.string.enter_password)).show(edtPassword, Toast.LENGTH_SHORT);
				return;
			}
			// From Honeycomb on, plain execute() runs tasks one at a time on a shared serial
			// queue, so the thread pool executor is requested explicitly there; older versions
			// already ran tasks in parallel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new LoginTask(edtUsername.getText().toString(), edtPassword.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new LoginTask(edtUsername.getText().toString(), edtPassword.getText().toString()).execute();
		}
	};
	OnClickListener emptyClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Holds the credentials read at click time, so later edits to the fields do not change the
	 * request in flight.
	 */
	class LoginTask extends AsyncTask<Void, Void, Bundle> {
		String username;
		String password;

		public LoginTask(String username, String password) {
			super();
			this.username = username;
			this.password = password;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			lytLoading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			if (proxy == null)
				proxy = new AccountServiceProxy();
			return proxy.login(username, password);
		}

		@Override
		protected void onPostExecute(Bundle result) {
			super.onPostExecute(result);
			// A result with no FIELD_CODE entry falls back to CODE_LOGIN_ERROR_SERVER; for
			// example, an HTTP 500 reply makes login return only the account name, so this switch
			// shows Server_Error.
			switch (result.getInt(AccountServiceProxy.FIELD_CODE, AccountServiceProxy.CODE_LOGIN_ERROR_SERVER)) {
			case AccountServiceProxy.CODE_LOGIN_SUCCESS: {
				MessageToast.makeText(ChangePasswordActivity.this, getString(R.string.Logged_In)).show(Toast.LENGTH_SHORT);
				// The account is identified by the task's username and the same type string that
				// goes into the result intent, and setPassword overwrites the password stored for
				// it.
				Account account = new Account(username, "com.lannedor.account.authentication");
				AccountManager am = AccountManager.get(ChangePasswordActivity.this);
				am.setPassword(account, password);
				Intent finishIntent = new Intent();
				finishIntent.putExtra(AccountManager.KEY_ACCOUNT_NAME, username);
				finishIntent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.lannedor.account.authentication");
				if (result.containsKey(AccountServiceProxy.FIELD_TOKEN))
					finishIntent.putExtra(AccountManager.KEY_AUTHTOKEN, result.getString(AccountServiceProxy.FIELD_TOKEN));
				// The extras must be handed over before finish(), because the base activity
				// delivers them to the authenticator response when it finishes; without them the
				// caller is told the request was canceled.
				setAccountAuthenticatorResult(finishIntent.getExtras());
				setResult(RESULT_OK, finishIntent);
				ChangePasswordActivity.this.finish();
				break;
			}
			case AccountServiceProxy.CODE_LOGIN_ERROR_NETWORK: {
				// Failure cases hide the overlay and keep the activity open, so the password can
				// be edited and sent again.
				lytLoading.setVisibility(View.GONE);
				MessageToast.makeText(ChangePasswordActivity.this, getString(R.string.Network_Error)).show(Toast.LENGTH_LONG);
				break;
			}
			case AccountServiceProxy.CODE_LOGIN_ERROR_SERVER: {
				lytLoading.setVisibility(View.GONE);
				MessageToast.makeText(ChangePasswordActivity.this, getString(R.string.Server_Error)).show(Toast.LENGTH_LONG);
				break;
			}
			case AccountServiceProxy.CODE_LOGIN_ERROR_USERPASS: {
				lytLoading.setVisibility(View.GONE);
				MessageToast.makeText(ChangePasswordActivity.this, getString(R.string.invalid_user_pass)).show(Toast.LENGTH_LONG);
				break;
			}
			default: {
				lytLoading.setVisibility(View.GONE);
				// Catches codes the switch does not name, such as CODE_LOGIN_ERROR_UNKNOWN (404)
				// from a reply that could not be read.
				MessageToast.makeText(ChangePasswordActivity.this, getString(R.string.Unknown_Error)).show(Toast.LENGTH_LONG);
				break;
			}
			}
		}
	}
}
