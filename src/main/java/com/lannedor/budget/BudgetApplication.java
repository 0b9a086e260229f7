/*
 * Sets up process-wide state before any activity runs. It enables multidex, exposes itself as a
 * static singleton, and initialises the user account, font manager and Persian text helper. It
 * stores the app typeface in ServerConfig and initialises the base activity. It also builds two
 * Google Analytics trackers on first use, each keyed by a device identifier.
 */
package com.lannedor.budget;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lannedor.account.AsrUser;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.persian.PersianText;
import com.lannedor.util.FontManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class BudgetApplication extends Application {
	private static BudgetApplication instance;

	public static BudgetApplication getInstance() {
		return instance;
	}

	public static String appTag = "TEJARAT_APP";
	public static String inAppTag = "TEJARAT_INAPP_1";
	private Tracker tracker;
	private Tracker ecommerceTracker;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		android.support.multidex.MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// instance is set only here, so getInstance returns null until the application has been
		// created.
		instance = this;
		AsrUser.Instance.init(getBaseContext());

		FontManager.getInstance().setContext(this);
		// The typeface must be loaded before PersianText.initialize, which receives it.
		ServerConfig.typeface = FontManager.getInstance().getTypeface(getString(R.string.font_name));

		PersianText.instance.initialize(this, ServerConfig.typeface, true);

		BudgetBaseActivity.InitAppBase(this);
	}

	public int getVersionCode() {
		// Stays 1 if the package manager cannot find this app's own package.
		int v = 1;
		try {
			v = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		return v;
	}

	/**
	 * Synchronized creation on first call. The client id is the telephony device id, else the
	 * Android ID, else one from DeviceIdGenerator, with a null or empty value moving on to the
	 * next source. Any Error or Exception is swallowed. If newTracker fails, null is returned and
	 * the next call tries again. A later failure leaves a tracker without a client id that is
	 * never retried.
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null)
			try {
				tracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String tmD = tm.getDeviceId();
				if ((tmD == null) || (tmD.equals("")))
					tmD = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				if ((tmD == null) || (tmD.equals("")))
					tmD = DeviceIdGenerator.getInstance().getDeviceId(this);
				tracker.setClientId(tmD);
			} catch (Error | Exception ignored) {
			}
		return tracker;

	}
	/**
	 * Same client id chain and error handling as getTracker, but the tracker is configured from an
	 * XML resource.
	 */
	public synchronized Tracker getEcommerceTracker() {
		if (ecommerceTracker == null)
			try {
				ecommerceTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.ecommerce_tracker);
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String tmD = tm.getDeviceId();
				if ((tmD == null) || (tmD.equals("")))
					tmD = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				if ((tmD == null) || (tmD.equals("")))
					tmD = DeviceIdGenerator.getInstance().getDeviceId(this);
				ecommerceTracker.setClientId(tmD);
			} catch (Error | Exception ignored) {
			}
		return ecommerceTracker;
	}
}
