/*
 * Splash activity that decides where the app starts. Once PersianText initialises, it shows the
 * splash layout, starts a PeriodicTimer with period 40 driving IntroFadeCallback, and posts
 * IntroInitRunnable. Routing happens in checkReady, and only when both timerDone and layoutDone
 * are true. A first run goes to the startup wizard. A user who has not seen the MB use dialog and
 * has no secondary accounts goes to account management. Everyone else goes to login or home. Every
 * route finishes the splash.
 */
package com.lannedor.budget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannedor.budget.activities.LoginAct;
import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.activities.wizard.StartupWizardAct;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.persian.PersianText;
import com.lannedor.util.AppInitializer;
import com.lannedor.util.FontChecker;
import com.lannedor.util.FontManager;
import com.lannedor.util.PeriodicTimer;

public class IntroAct extends Activity {
	private TextView titleText;
	private TextView subtitleText;
	ImageView splashImage;
	PeriodicTimer delayTask;
	/**
	 * SIM state recorded by captureSimState for the next screen; it is -1 until the first capture
	 * and left unchanged for states not listed there.
	 */
	public static int simState = -1;
	boolean timerDone = false;
	boolean layoutDone = false;
	int counter = 0;
	float progress = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// If PersianText.initialize returns false, only the base onCreate runs, and no layout,
		// timer or routing is set up here.
		if (PersianText.instance.initialize(this, ServerConfig.typeface, true)) {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.splash);

			titleText = (TextView) findViewById(R.id.txtSampleText);
			subtitleText = (TextView) findViewById(R.id.txtSampleText2);

			// When getStringReverseLayoutValue is -1, the sample texts get the app typeface; any
			// other value hides both.
			if (AppInitializer.getInstance().getStringReverseLayoutValue() == -1) {
				titleText.setTypeface(FontManager.getInstance().getTypeface(getString(R.string.font_name)));
				subtitleText.setTypeface(FontManager.getInstance().getTypeface(getString(R.string.font_name)));
			} else {
				titleText.setVisibility(View.INVISIBLE);
				subtitleText.setVisibility(View.INVISIBLE);
			}
			splashImage = (ImageView) findViewById(R.id.imgSplash);

			View allLayout = findViewById(R.id.root);
			allLayout.setOnClickListener(new IntroButtonClickListener(this));

			// onDestroy stops this timer.
			delayTask = new PeriodicTimer(40L);
			delayTask.setListener(new IntroFadeCallback(this));
			delayTask.start();

			// Posting defers IntroInitRunnable until after onCreate returns, on this thread's
			// looper.
			new Handler().post(new IntroInitRunnable(this));

		} else
			super.onCreate(savedInstanceState);

	}

	/**
	 * Proceeds only when both flags are set, so it can be called after either flag changes and
	 * just the call that sees both true routes onward.
	 */
	final void checkReady() {
		if (timerDone && layoutDone) {
			routeNext();
		}
	}

	private void routeNext() {

		Log.i("mbank", "String Layout Reverse = " + AppInitializer.getInstance().getStringReverseLayoutValue());
		Log.i("mbank", "Reshaped String Layout Reverse = " + AppInitializer.getInstance().getReshapedStringReverseLayoutValue());
		Log.i("mbank", "String Canvas Reverse = " + AppInitializer.getInstance().getStringReverseCanvasValue());
		Log.i("mbank", "Reshaped String Canvas Reverse = " + AppInitializer.getInstance().getReshapedStringReverseCanvasValue());
		Log.i("mbank", "RTL Locale Supported=" + FontChecker.getInstance().isReady());

		if (AppPreferences.getInstance().isFirstRun()) {
			// The first-run flag is cleared before leaving, so the next launch skips the wizard.
			AppPreferences.getInstance().setFirstRun(false);

			goToWizard();
		} else {
			if (!AppPreferences.getInstance().isMBUseDialogSeen()) {
				// Example: MB use dialog not seen and zero secondary accounts goes to
				// ManageAccounts; one or more accounts, or a dialog already seen, goes home.
				if (BankAccountManager.getInstance().getSecondaryAccounts().size() == 0) {
					goToManageAccounts();
				} else {
					goToHome();
				}
			} else
				goToHome();
		}
	}

	private void goToHome() {
		// Login is required when a non-blank password is stored or fingerprint authentication is
		// enabled; otherwise HomeActivity opens directly.
		if ((AppPreferences.getInstance().getPassword().trim().length() > 0))
			startActivity(new Intent(this, LoginAct.class));
		else if (AppPreferences.getInstance().isFingerprintAuthenticationEnabling())
			startActivity(new Intent(this, LoginAct.class));
		else
			startActivity(new Intent(this, HomeActivity.class));
		finish();
	}

	private void goToManageAccounts() {
		captureSimState();
		Intent startIntent = new Intent(this, ManageAccounts.class);
		startIntent.putExtra("fromIntroOrWizard", true);
		startIntent.putExtra("ShowCustomerBasedHelpDlg", true);
		// The flag passed on is true only for SIM_STATE_READY; any other captured state, including
		// -1, sends false.
		if (simState == TelephonyManager.SIM_STATE_READY)
			startIntent.putExtra("isSimStateReady", true);
		else
			startIntent.putExtra("isSimStateReady", false);
		startActivity(startIntent);
		finish();
	}

	private void goToWizard() {
		captureSimState();
		Intent startIntent = new Intent(this, StartupWizardAct.class);
		if (simState == TelephonyManager.SIM_STATE_READY)
			startIntent.putExtra("isSimStateReady", true);
		else
			startIntent.putExtra("isSimStateReady", false);
		startActivity(startIntent);
		finish();
	}

	private void captureSimState() {
		// Reaches TelephonyManager through the context stored in ServerConfig, not this activity.
		TelephonyManager tm = (TelephonyManager) ServerConfig.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
		switch (tm.getSimState()) {
			case TelephonyManager.SIM_STATE_ABSENT:
				simState = TelephonyManager.SIM_STATE_ABSENT;
				break;
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
				simState = TelephonyManager.SIM_STATE_NETWORK_LOCKED;
				break;
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
				simState = TelephonyManager.SIM_STATE_PIN_REQUIRED;
				break;
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				simState = TelephonyManager.SIM_STATE_PUK_REQUIRED;
				break;
			case TelephonyManager.SIM_STATE_READY:
				simState = TelephonyManager.SIM_STATE_READY;
				break;
			case TelephonyManager.SIM_STATE_UNKNOWN:
				simState = TelephonyManager.SIM_STATE_UNKNOWN;
				break;
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// delayTask is null when onCreate skipped setup, hence the check.
		if (delayTask != null)
			delayTask.stop();


	}
}
