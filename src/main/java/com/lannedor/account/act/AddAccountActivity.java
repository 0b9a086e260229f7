/*
 * Presents a sign-in and sign-up screen that stores a successful account in the Android
 * AccountManager and hands the result back through the authenticator response. onCreate applies
 * any Locale passed in the intent before inflation. initLayout then binds views, fills
 * localUsernames from Google and Yahoo device accounts and prefills the username, and onCreate
 * starts VerifyLocalEmailsTask over that list when it is not empty. initTelNumber may then replace
 * the username with a decrypted phone number. Button listeners normalize digits, validate the
 * fields and run LoginTask, SignupTask or SendPasswordRequestTask, and addAccount registers the
 * account and finishes the activity.
 */
package com.lannedor.account.act;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.account.AsrUser;
import com.lannedor.account.LoginResult;
import com.lannedor.account.R;
import com.lannedor.account.auth.AccountServiceProxy;
import com.lannedor.account.auth.AccountUserData;
import com.lannedor.account.dialog.RetrievePasswordDialog;
import com.lannedor.account.model.EmailModel;
import com.lannedor.account.util.AccountPrefs;
import com.lannedor.account.util.DimenUtil;
import com.lannedor.account.util.MessageToast;
import com.lannedor.account.util.MiscUtil;
import com.lannedor.account.view.TextViewEx;
import com.lannedor.budget.util.XxteaCipher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddAccountActivity extends AccountAuthenticatorActivity{
	public static final String ACTION_ADD_ACCOUNT = "com.lannedor.account.ADD_ACCOUNT";

	public static final String EXTRA_IN_USER_TEL="user_tel";
	public static final String EXTRA_IN_CALLER_NAMESPACE="caller_namespace";
	public static final String EXTRA_LOCALE="Locale";
	/**
	 * Device account types read by getLocalEmails to find addresses the user already has on the
	 * phone.
	 */
	static final String ACCOUNT_TYPE_GOOGLE = "com.google";
	static final String ACCOUNT_TYPE_YAHOO = "com.yahoo.mobile.client.share.sync";

	View lytMain, lytLoading, lytMessage, lytVerify, lytActionbar;
	EditText edtUsername, edtPassword;
	ImageButton btnToggleChars;
	Button btnLogin, btnSignup, btnReturn;
	TextView txtUsernameMessage;
    TextView txtMessage,txtMessageVerify,txtVerificationCode;
	View btnForgetPassword,btnSendVerify;
	LinearLayout lytSuggestions;

	AccountServiceProxy proxy;
	RetrievePasswordDialog retrievePassDlg;
	/**
	 * Candidate addresses found on the device; the signup listener and username watcher look
	 * entries up here by case-insensitive email and act on their status.
	 */
	List<EmailModel> localUsernames = new ArrayList<>();

	/**
	 * Set only by initTelNumber when decryption and the namespace prefix check succeed; a signup
	 * whose username equals it counts as verified.
	 */
	String userTelNumber;
	/**
	 * Read by onSendSMSClicked as the message body.
	 */
	String verificationCode;
    Locale locale;

	/**
	 * Attached to the loading overlay so taps on it are consumed by the overlay instead of
	 * reaching the form underneath.
	 */
	View.OnClickListener emptyClickListener = new View.OnClickListener() {
		public void onClick(View v) {

		}
	};

	View.OnClickListener onToggleCharsClicked = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				// The selection is saved because changing the input type can move the cursor; it
				// is restored after the switch.
				int start = edtPassword.getSelectionStart();
				int end = edtPassword.getSelectionEnd();
				// Tests the visible-password variation bits to decide which way to toggle, so
				// repeated taps alternate between hidden and shown characters.
				if ((edtPassword.getInputType() & InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
					edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				else
					edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				edtPassword.setSelection(start, end);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	};
	View.OnClickListener onLoginClicked = new View.OnClickListener() {
		public void onClick(View v) {

			// Login only needs both fields non-empty; the username format is checked for signup
			// only.
			if (checkFieldsValidity(true)) {
				// Both values are trimmed and their Arabic-Indic digits turned into ASCII, so
				// surrounding spaces are never sent.
				String username = getCorrectedUsernamePassword(edtUsername.getText().toString().trim());
				String password = getCorrectedUsernamePassword(edtPassword.getText().toString().trim());
				// On API 11 and later the task goes to the thread pool so it can run alongside
				// other AsyncTasks instead of waiting in the serial queue.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					new LoginTask(AddAccountActivity.this, username, password).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					new LoginTask(AddAccountActivity.this, username, password).execute();
			}
		}
	};
	View.OnClickListener onSignupClicked = new View.OnClickListener() {
		public void onClick(View v) {
			String username = getCorrectedUsernamePassword(edtUsername.getText().toString().trim());
			String password = getCorrectedUsernamePassword(edtPassword.getText().toString().trim());
			// Signup goes ahead only for an address not in localUsernames or one whose status is
			// none of active, disabled or temp; for those three statuses the click does nothing.
			EmailModel model = getLocalEmailModel(username);
			// an existing, not activated or disabled account
			if (model == null ||
					(model.status != EmailModel.STATUS_ACTIVE &&
							model.status != EmailModel.STATUS_DISABLED &&
							model.status != EmailModel.STATUS_TEMP )) {
				if (checkFieldsValidity(false)) {
					// Verified when the address is a device account (status non-exist), equals the
					// decrypted phone number, or equals the stored GPRS number. For example, a
					// Google account found on the device skips activation.
					Boolean verified = model != null && model.status == EmailModel.STATUS_NON_EXIST;
					verified = verified || username.equalsIgnoreCase(userTelNumber) || getGPRSTelNumberVerification(username);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						new SignupTask(AddAccountActivity.this, username, password, verified).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else
						new SignupTask(AddAccountActivity.this, username, password, verified).execute();
				}
			}
		}
	};
	View.OnClickListener onForgetPassClicked = new View.OnClickListener() {
		public void onClick(View v) {
			String username = getCorrectedUsernamePassword(edtUsername.getText().toString().trim());
			// The dialog is built once with the first username; later clicks reuse it and pass the
			// current username through show.
			if (retrievePassDlg == null)
				retrievePassDlg = new RetrievePasswordDialog(AddAccountActivity.this, username, onRetrievePasswordActionDone);
			retrievePassDlg.show(username);
		}
	};
	View.OnClickListener onReturnClicked = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	TextWatcher usernameWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		// Maps the local status of the typed address to a hint, and clears the hint for an unknown
		// address or an unrecognized status.
		public void afterTextChanged(Editable s) {
			String username = s.toString().trim();
			EmailModel model = getLocalEmailModel(username);
			if (model != null) {
				if (model.status == EmailModel.STATUS_ACTIVE)
					txtUsernameMessage.setText(getString(R.string.you_have_account_with_this_username));
				else if (model.status == EmailModel.STATUS_NON_EXIST)
					txtUsernameMessage.setText(getString(R.string.you_can_create_account_without_activation));
				else if (model.status == EmailModel.STATUS_TEMP)
					txtUsernameMessage.setText(getString(R.string.your_account_have_not_activated));
				else if (model.status == EmailModel.STATUS_DISABLED)
					txtUsernameMessage.setText(getString(R.string.your_account_has_been_disabled));
				else
					txtUsernameMessage.setText("");
			}
			else
				txtUsernameMessage.setText("");
		}
	};
	TextWatcher usernameSuggestionWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		// Runs on every change, including setText calls made by code, so choosing a suggestion
		// rebuilds the list. Its full domain then produces no suggestions and the list hides.
		public void afterTextChanged(Editable s) {
			showSuggestions(s.toString());
		}
	};
	View.OnFocusChangeListener onUsernameFocusChanged = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
		}
	};
	View.OnClickListener onSuggestionClicked = new View.OnClickListener() {
		public void onClick(View v) {
			TextView suggestion = (TextView)v;
			edtUsername.setText(suggestion.getText());
		}
	};
	TextWatcher passwordWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
			// The visibility toggle appears only while the password field has text.
			btnToggleChars.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
		}
	};
	Runnable setInputTypePassword = new Runnable() {
		// Posted from initLayout, so it runs after the view is attached. Both setText calls reach
		// passwordWatcher, and the final empty text leaves the field empty and the toggle hidden.
		public void run() {
			edtPassword.setText("a");
			edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			edtPassword.setText("");
		}
	};
	RetrievePasswordDialog.RetrievePasswordActionListener onRetrievePasswordActionDone = new RetrievePasswordDialog.RetrievePasswordActionListener()
	{
		public void onSendClicked(String username, String receiver) {
			// Called by the dialog with the username and chosen receiver, and starts the password
			// request in the background.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
				new SendPasswordRequestTask(AddAccountActivity.this, username, receiver).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new SendPasswordRequestTask(AddAccountActivity.this, username, receiver).execute();
		}
	};
	View.OnClickListener onSendSMSClicked = new View.OnClickListener()
	{
		public void onClick(View v) {
			try
			{
				// Opens an SMS composer addressed to the configured gateway. Failures such as
				// having no messaging app are caught and only logged.
				Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + AccountPrefs.Instance.getSMSGateway()));
				smsIntent.putExtra("sms_body", verificationCode);
				startActivity(smsIntent);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	};


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The locale is read before super.onCreate and inflation so every string and layout loads
        // in the requested language.
        if (getIntent().hasExtra(EXTRA_LOCALE))
                locale = (Locale) getIntent().getSerializableExtra(EXTRA_LOCALE);

        updateLang();
        // Window features must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        initLayout();
        // Verification runs only when device accounts were found. initTelNumber comes afterwards,
        // so a decrypted phone number overrides the prefilled address.
        if (localUsernames.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new VerifyLocalEmailsTask(AddAccountActivity.this, localUsernames).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new VerifyLocalEmailsTask(AddAccountActivity.this, localUsernames).execute();
        } initTelNumber();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the forced locale because a configuration change would otherwise restore the
        // system language.
        updateLang();
    }

	void initLayout()
	{
		setContentView(R.layout.act_account);

		lytMain		 = findViewById(R.id.lytMain);
		edtUsername  = (EditText)findViewById(R.id.edtUsername);
		edtPassword  = (EditText)findViewById(R.id.edtPassword);
		edtPassword.addTextChangedListener(passwordWatcher);
		// Posted rather than run directly so the password setup happens once the view is attached.
		edtPassword.post(setInputTypePassword);

		btnToggleChars = (ImageButton)findViewById(R.id.btnToggleChars);
		btnLogin	 = (Button)findViewById(R.id.btnLogin);
		btnSignup	 = (Button)findViewById(R.id.btnSignup);
		btnForgetPassword = findViewById(R.id.txtForgetPassword);
		lytLoading	 = findViewById(R.id.lytLoading);
		lytLoading.setOnClickListener(emptyClickListener);
        lytMessage = findViewById(R.id.lytMessage);
		lytVerify = findViewById(R.id.lytVerify);
		txtVerificationCode = (TextView) findViewById(R.id.txtVerificationCode);
		btnSendVerify = findViewById(R.id.btnSendSMS);
		btnSendVerify.setOnClickListener(onSendSMSClicked);
		txtMessage = (TextView) findViewById(R.id.txtMessage);
        txtMessageVerify = (TextView) findViewById(R.id.txtMessageVerify);

		btnReturn = (Button)findViewById(R.id.btnReturn);

		txtUsernameMessage = (TextView)findViewById(R.id.txtUsernameMessage);
		lytSuggestions = (LinearLayout)findViewById(R.id.lytSuggestions);

		btnLogin.setOnClickListener(onLoginClicked);
		btnSignup.setOnClickListener(onSignupClicked);
		btnForgetPassword.setOnClickListener(onForgetPassClicked);
		btnToggleChars.setOnClickListener(onToggleCharsClicked);
		btnReturn.setOnClickListener(onReturnClicked);

		// The field is prefilled in two steps: the first device account, then the last signup
		// username if one is saved.
		getLocalEmails();
		String lastUsername = AccountPrefs.Instance.getLastSignupUsername();
		if (!TextUtils.isEmpty(lastUsername))
			edtUsername.setText(lastUsername);
		// The suggestion watcher is added after prefilling, so those programmatic setText calls do
		// not open the suggestion list.
		edtUsername.addTextChangedListener(usernameSuggestionWatcher);
		edtUsername.setOnFocusChangeListener(onUsernameFocusChanged);

		lytActionbar = findViewById(R.id.lytActionBar);
		// The action bar background is the bitmap tiled in both directions.
		BitmapDrawable bitmap = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.ab_dark));
		bitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			lytActionbar.setBackground(bitmap);
		else
			lytActionbar.setBackgroundDrawable(bitmap);

	}

	final  Boolean getGPRSTelNumberVerification(String num)
	{
		String gprsNumber = AccountPrefs.Instance.getGPRSTelNumber();
		// Compares case-insensitively against the number kept in AccountPrefs.
		return  gprsNumber.equalsIgnoreCase(num);

	}

	private void initTelNumber()
	{
		try
		{
			if (getIntent().hasExtra(EXTRA_IN_CALLER_NAMESPACE) && getIntent().hasExtra(EXTRA_IN_USER_TEL))
			{
				String callerNamespace = getIntent().getStringExtra(EXTRA_IN_CALLER_NAMESPACE);
				// The caller namespace is the decryption key. The plaintext must start with that
				// namespace, and the rest is taken as the number, so "com.x5551234" gives
				// "5551234". Any exception leaves userTelNumber unset.
				String orginalString = XxteaCipher.decryptHex(callerNamespace, getIntent().getStringExtra(EXTRA_IN_USER_TEL));
				if (orginalString.startsWith(callerNamespace))
					userTelNumber = orginalString.substring(callerNamespace.length());
			}
		}
		catch (Exception e) {
		}
		if (!TextUtils.isEmpty(userTelNumber))
		{
			edtUsername.setText(userTelNumber);
		}
	}
	final void showSuggestions(String value)
	{
		List<String> suggestions = new ArrayList<>();
		// Only the first '@' counts, and a value starting with '@' gets no suggestions because the
		// index must be above zero.
		int atSignIndex = value.indexOf("@");
		if (atSignIndex > 0)
		{
			String username = value.substring(0, atSignIndex);
			String next = value.substring(atSignIndex + 1);
			if (atSignIndex == value.length() - 1) {
				suggestions.add(username + "@gmail.com");
				suggestions.add(username + "@yahoo.com");
				suggestions.add(username + "@ymail.com");
				suggestions.add(username + "@hotmail.com");
				suggestions.add(username + "@live.com");
			}
			else if (value.charAt(atSignIndex + 1) == 'g' && !next.equalsIgnoreCase("gmail.com"))
			{
				suggestions.add(username + "@gmail.com");
			}
			else if (value.charAt(atSignIndex + 1) == 'y' && !next.equalsIgnoreCase("yahoo.com") && !next.equalsIgnoreCase("ymail.com"))
			{
				suggestions.add(username + "@yahoo.com");
				suggestions.add(username + "@ymail.com");
			}
			else if (value.charAt(atSignIndex + 1) == 'l' && !next.equalsIgnoreCase("live.com"))
			{
				suggestions.add(username + "@live.com");
			}
			else if (value.charAt(atSignIndex + 1) == 'h' && !next.equalsIgnoreCase("hotmail.com"))
			{
				suggestions.add(username + "@hotmail.com");
			}
		}

		// Old rows are always removed first, so the list reflects only the current text.
		lytSuggestions.removeAllViews();
		if (suggestions.size() > 0)
		{
			// Each row is 40dp high with 5dp side padding and copies the text size, background and
			// gravity of edtUsername, so it looks like the field.
			int height = (int)DimenUtil.dp2px(this, 40);
			int padding = (int)DimenUtil.dp2px(this, 5);
			for (int i = 0; i < suggestions.size(); i++)
			{
				TextView txtSuggestion = new TextViewEx(this);
				txtSuggestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, edtUsername.getTextSize());
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
					txtSuggestion.setBackground(edtUsername.getBackground());
				else
					txtSuggestion.setBackgroundDrawable(edtUsername.getBackground());
				txtSuggestion.setGravity(edtUsername.getGravity());
				txtSuggestion.setTextColor(0xFF333333);
				txtSuggestion.setText(suggestions.get(i));
				txtSuggestion.setPadding(padding, 0, padding, 0);
				txtSuggestion.setOnClickListener(onSuggestionClicked);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
				lytSuggestions.addView(txtSuggestion, params);
			}
			lytSuggestions.setVisibility(View.VISIBLE);
		}
		else
			lytSuggestions.setVisibility(View.GONE);
	}
	EmailModel getLocalEmailModel(String email)
	{
		// Empty input returns null without scanning; otherwise the first case-insensitive match
		// wins.
		if (!TextUtils.isEmpty(email))
		{
			for (EmailModel item : localUsernames)
				if (email.equalsIgnoreCase(item.email))
					return item;
		}
		return null;
	}
	boolean checkFieldsValidity(boolean isLogin)
	{
		// Only the first failing check shows a toast, anchored to the field at fault.
		boolean valid = false;
		if (TextUtils.isEmpty(edtUsername.getText().toString().trim()))
			MessageToast.makeText(this, getString(R.string.enter_username)).show(edtUsername, Toast.LENGTH_SHORT);
		else {
			if (!isLogin) {
				String username = getCorrectedUsernamePassword(edtUsername.getText().toString().trim());
				// Signup also requires the normalized username to be either an email address or a
				// mobile number.
				if (!MiscUtil.isValidEmailFormat(username) && !MiscUtil.isValidMobileNumberFormat(username))
					MessageToast.makeText(this, getString(R.string.invalid_username_format)).show(edtUsername, Toast.LENGTH_SHORT);
				else {
					if (TextUtils.isEmpty(edtPassword.getText().toString()))
						MessageToast.makeText(this, getString(R.string.enter_password)).show(edtPassword, Toast.LENGTH_SHORT);
					else
						valid = true;
				}
			}
			else {
				if (TextUtils.isEmpty(edtPassword.getText().toString()))
					MessageToast.makeText(this, getString(R.string.enter_password)).show(edtPassword, Toast.LENGTH_SHORT);
				else
					valid = true;
			}
		}
		return valid;
	}
	final String getCorrectedUsernamePassword(String value)
	{
		if (value == null)
			return null;
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < value.length(); i++)
		{
			int c = (int)value.charAt(i);
			// Arabic-Indic digits (U+0660 to U+0669) and Extended Arabic-Indic digits (U+06F0 to
			// U+06F9) map to ASCII '0' to '9'. For example, U+0665 becomes '5'; all other
			// characters pass through unchanged, and null returns null.
			if (c >= 0x660 && c <= 0x669)
				builder.append((char)((c - 0x660) + (int)'0'));
			else if (c >= 0x6F0 && c <= 0x6F9)
				builder.append((char)((c - 0x6F0) + (int)'0'));
			else
				builder.append((char)c);
		}
		return builder.toString();
	}
	void getLocalEmails()
	{
		AccountManager manager = AccountManager.get(AsrUser.Instance.getContext());
		Account[] googleAccounts = manager.getAccountsByType(ACCOUNT_TYPE_GOOGLE);
		// Entries are appended without de-duplication, and each starts with status non-exist.
		if (googleAccounts != null && googleAccounts.length > 0)
			for (Account item : googleAccounts)
				localUsernames.add(new EmailModel(item.name, EmailModel.STATUS_NON_EXIST));
		Account[] yahooAccounts = manager.getAccountsByType(ACCOUNT_TYPE_YAHOO);
		if (yahooAccounts != null && yahooAccounts.length > 0)
			for (Account item : yahooAccounts)
				localUsernames.add(new EmailModel(item.name, EmailModel.STATUS_NON_EXIST));
		if (localUsernames.size() > 0) {
			EmailModel username = localUsernames.get(0);
			// Prefills the username with the first device account found, Google accounts first.
			edtUsername.setText(username.email);
		}
	}
	final void addAccount(String username, String password, String nickname, String userId, String systemUserId, String token)
	{
		// The account is created under the authenticator type com.lannedor.account.authentication
		// with the password and a bundle of nickname and user ids.
		AccountManager accountManager = (AccountManager) this.getSystemService(Context.ACCOUNT_SERVICE);
		final Account account = new Account(username, "com.lannedor.account.authentication");
		AccountUserData userData = new AccountUserData();
		userData.setNickname(nickname);
		userData.setUserId(userId);
		userData.setSystemUserId(systemUserId);
		accountManager.addAccountExplicitly(account, password, userData.toBundle());
		// The token is stored twice under the ASR24 key, once as the auth token and once as user
		// data.
		accountManager.setAuthToken(account, "ASR24", token);
		accountManager.setUserData(account, "ASR24", token);

		// Broadcast that the user was added
		Intent intent = new Intent("com.lannedor.account.USER_ADDED");
		intent.putExtra("Username", username);
		sendBroadcast(intent);

		// The result carries the account name, its type and a LoginResult with the token.
		Intent result = new Intent();
		result.putExtra(AccountManager.KEY_ACCOUNT_NAME, username);
		result.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.lannedor.account.authentication");
        result.putExtra("LoginResult", new LoginResult(LoginResult.RESULT_CODE_OK, token));

		// setAccountAuthenticatorResult must come before finish, because the authenticator
		// response is delivered when the activity finishes; setResult also returns the intent to a
		// caller that started it for a result.
		this.setAccountAuthenticatorResult(result.getExtras());
		this.setResult(RESULT_OK, result);
		this.finish();
	}

    void updateLang() {
        // Does nothing unless a locale came in the intent. Otherwise it sets the JVM default and
        // replaces the resource configuration with one holding only that locale.
        if (locale != null) {
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }
}
