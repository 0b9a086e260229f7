/*
 * Gates entry to the app behind a password screen that can be paired with fingerprint
 * authentication. onCreate wires the views and calls initFingerprint, which picks a fingerprint
 * helper by device and API level and hands it the three callback fields. The OK button leads to
 * onLoginClick, which checks the typed text against either the backup password or the app
 * password. On success, openNextScreen marks the session authenticated and routes to a pending
 * notification's screen, to the calling screen, or to home. Backing out ends the whole process.
 */
package com.lannedor.budget.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.HomeActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.callback.FingerprintAuthCallback;
import com.lannedor.budget.callback.ExtendedCallback;
import com.lannedor.budget.callback.FingerprintHelper;
import com.lannedor.budget.callback.FingerprintSuccessCallback;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.PendingMessage;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.budget.utilacts.ContinueMessageDialog;
import com.lannedor.c.a.message.ProtocolMessage;

public class LoginAct extends BudgetBaseActivity {

	/**
	 * Set only inside initFingerprint's API-level branches, so it stays null below those levels or
	 * when a needed class fails to load.
	 */
	FingerprintHelper fingerprintManager;
	private Intent launchIntent;
	private EditText passwordField;
	/**
	 * -1 means there is no caller to return to; openNextScreen then goes home unless a
	 * notification is pending.
	 */
	private int fromClassId = -1;
	private Button okButton;
	private ImageView fingerprintIcon;
	private TextView fingerprintStatus;
	TextView passwordLabel;
	private ErrorToast errorPopup;
	/**
	 * The callbacks are built at field initialization with this activity and passed to every
	 * helper initFingerprint creates, so a retry reuses the same instances.
	 */
	private FingerprintSuccessCallback authCallback = new LoginPermissionCallback(this);
	private FingerprintAuthCallback authErrorCallback = new LoginBackupPrompt(this);
	private ExtendedCallback authFailureCallback = new PayBackupPrompt(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, new Boolean[] { false, false, false }, getString(R.string.title_login), true);
		setContentView(R.layout.login);

		launchIntent = getIntent();
		fromClassId = launchIntent.getIntExtra("fromClassId", -1);

		passwordLabel = (TextView) findViewById(R.id.txtPassword);
		fingerprintStatus = (TextView) findViewById(R.id.fingerprintAbility);
		fingerprintIcon = (ImageView) findViewById(R.id.imgViewFingerprint);

		fingerprintIcon.setOnClickListener(LoginClickListener.create(this));

		passwordField = (EditText) findViewById(R.id.edtPassword);
		passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		passwordField.addTextChangedListener(new LoginPasswordWatcher(this));

		// Runs after the fingerprint views above are looked up, since it changes their visibility.
		initFingerprint();
		
		okButton = (Button) findViewById(R.id.btnOK);
		okButton.setOnClickListener(LoginButtonClickListener.create(this));

		// lock the drawer closed
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	@Override
	protected boolean isMenuButtonVisible() {
		return false;
	}

	@Override
	protected boolean showAds() {
		return false;
	}

	@Override
	protected boolean canShowMainMenu() {
		return false;
	}

	/**
	 * Reruns the whole fingerprint setup, which creates a fresh helper instead of reusing
	 * fingerprintManager.
	 */
	final void onRetryClick(View v) {
		initFingerprint();
	}

	/**
	 * The setting is reread on each click: with fingerprint login enabled the field must hold the
	 * backup password, otherwise the app password.
	 */
	final void onLoginClick(View v) {
		if (!AppPreferences.getInstance().isFingerprintAuthenticationEnabling()) {
			if (validateAppPassword()) {
				openNextScreen();
			}
		} else if (validateBackupPassword()) {
			openNextScreen();
		}
	}

	/**
	 * Samsung devices use FingerprintHelper.resume from API 17, others FingerprintHelper.start
	 * from API 23, and below those levels nothing happens. When the helper reports
	 * isAuthenticated, the status text appears if fingerprint login is off; if it is on, the icon
	 * appears and authenticate() starts.
	 */
	final void initFingerprint() {
		// If a class needed here fails to load with NoClassDefFoundError, the error is dropped and
		// no fingerprint view changes, so the password stays the only way in.
		try {
			if (FingerprintHelper.isSamsungDevice()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					fingerprintManager = FingerprintHelper.resume(this, authCallback, authErrorCallback, authFailureCallback);
					if (fingerprintManager.isAuthenticated()) {
						if (!AppPreferences.getInstance().isFingerprintAuthenticationEnabling()) {
							fingerprintStatus.setVisibility(View.VISIBLE);
						} else {
							fingerprintIcon.setVisibility(View.VISIBLE);
							fingerprintManager.authenticate();
						}
					}
				}
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					fingerprintManager = FingerprintHelper.start(this, authCallback, authErrorCallback, authFailureCallback);
					if (fingerprintManager.isAuthenticated()) {
						if (!AppPreferences.getInstance().isFingerprintAuthenticationEnabling()) {
							fingerprintStatus.setVisibility(View.VISIBLE);
						} else {
							fingerprintIcon.setVisibility(View.VISIBLE);
							fingerprintManager.authenticate();
						}
					}
				}
			}
		} catch (NoClassDefFoundError e) {
		}
	}

	/**
	 * Shows the fingerprint-generation error in a ContinueMessageDialog whose follow-up action is
	 * LoginFallbackCallback.
	 */
	final void showFingerprintError() {
		new ContinueMessageDialog(this, getString(R.string.error_fingerprint_generation), new LoginFallbackCallback(this)).show();
	}

	/**
	 * Starts valid and clears the flag on failure. Blank input shows a popup anchored at the
	 * field. A non-empty stored backup password must match exactly, and only the blank check
	 * trims, so ' 12' fails against '12'. An empty stored backup password accepts any non-blank
	 * entry.
	 */
	private boolean validateBackupPassword() {
		boolean valid = true;
		if (errorPopup == null) {
			errorPopup = new ErrorToast("");
		}
		int[] loc = new int[2];
		if (passwordField.getText().toString().trim().length() == 0) {
			passwordField.getLocationInWindow(loc);
			passwordField.requestFocus();
			errorPopup.setMessage(getString(R.string.validation_error_enter_backup_password)).showAt(loc[0], loc[1],
					Toast.LENGTH_LONG);
			valid = false;
		} else {
			String backupPasswd = AppPreferences.getInstance().getFingerprintBackupPassword();
			if (backupPasswd.trim().length() > 0) {
				if (!passwordField.getText().toString().equals(backupPasswd)) {
					((TextView) findViewById(R.id.txtInvalidPassword)).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.txtInvalidPassword))
							.setText(getString(R.string.validation_error_invalid_backup_password));
					valid = false;
				}
			}
		}
		return valid;
	}

	/**
	 * Starts invalid and sets the flag only on success. The rules match validateBackupPassword,
	 * except that a mismatch only reveals the invalid-password label without setting its text. An
	 * empty stored app password lets any non-blank entry through.
	 */
	private boolean validateAppPassword() {
		boolean valid = false;
		if (errorPopup == null) {
			errorPopup = new ErrorToast("");
		}
		int[] loc = new int[2];
		if (passwordField.getText().toString().trim().length() == 0) {
			passwordField.getLocationInWindow(loc);
			passwordField.requestFocus();
			errorPopup.setMessage(getString(R.string.validation_error_enter_app_password)).showAt(loc[0], loc[1],
					Toast.LENGTH_LONG);
		} else {
			String passwd = AppPreferences.getInstance().getPassword();
			if (passwd.trim().length() > 0) {
				if (!passwordField.getText().toString().equals(passwd)) {
					((TextView) findViewById(R.id.txtInvalidPassword)).setVisibility(View.VISIBLE);
				} else {
					valid = true;
				}
			} else {
				valid = true;
			}
		}
		return valid;
	}

	final void openNextScreen() {
		// The authenticated flag is recorded first so it is set whichever route follows.
		CacheManager.getInstance().saveReminder("security", "tmbAuthenticated", "true");
		// A notifId above 0 routes by the pending message fetched with that id: its status selects
		// the target class from ActivityRegistry, which then receives the original ProtocolMessage
		// and the id.
		if (getIntent().getLongExtra("notifId", 0) > 0) {
			long notifId = getIntent().getLongExtra("notifId", 0);
			PendingMessage pendMsg = MessageManager.getInstance().fetchMessage(notifId, false);
			Intent i = new Intent(this, ActivityRegistry.getInstance(this).getActivityClass(pendMsg.getStatus()));
			i.putExtra("ResponseCommand", (ProtocolMessage) getIntent().getSerializableExtra("message"));
			i.putExtra("ResponseNotificationID", notifId);
			startActivity(i);
			finish();
		} else if (fromClassId != -1) {
			returnToCaller();
		} else {
			startActivity(new Intent(this, HomeActivity.class));
			finish();
		}
	}

	private void returnToCaller() {
		// A screen without a registry id (the wizard, after a start) is locked with fromClassId 0,
		// which names no class.
		Class callerClass = ActivityRegistry.getInstance(this).getActivityClass(fromClassId);
		if (callerClass != null)
			launchIntent.setClass(this, callerClass);
		// RESULT_OK is set without data, then finish hands control back to the screen that started
		// the login.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		// With no action on the launch intent the screen just leaves. Otherwise the inherited
		// screen-off receiver is unregistered and both lock fields are cleared first.
		if (getIntent().getAction() == null) {
			goBack();
		} else {
			if (actionScreenOffReceiver != null) {
				try {
					unregisterReceiver(actionScreenOffReceiver);
				} catch (IllegalAccessError e) {
				}
			}
			lockListenerIntent = null;
			actionScreenOffReceiver = null;
			goBack();
		}
	}

	@Override
	public void goBack() {
		Log.i("login", "back pressed");
		// Result code 2 is the value callers check for; PayBillStep0.onActivityResult finishes
		// itself on it.
		setResult(2);
		System.runFinalizersOnExit(true);
		finish();
		// After finish, System.exit(0) stops the process, so no screen beneath this one resumes.
		System.exit(0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 1302:
			// For request 1302, fingerprint setup is retried once the first requested permission
			// is granted.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				initFingerprint();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResumeSuper();
	}

}
