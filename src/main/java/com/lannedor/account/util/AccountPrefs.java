/*
 * Process-wide singleton over a SharedPreferences file holding the last signup username, server
 * IP, SMS gateway, GPRS number and the time of the last refresh from the server. init must run
 * before any getter or setter, because it opens the preferences. It then starts a background
 * UpdatePrefsFromServerTask when the last successful refresh is at least a day old, and that task
 * records the new time only on success.
 */
package com.lannedor.account.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.lannedor.account.auth.BaseFilterProxy;

public class AccountPrefs
{

	public static final String PREF_LAST_SIGNUP_USERNAME = "LastSignupUsername";
	public static final String PREF_SERVER_IP = "ServerIP";
	public static final String PREF_SMS_GATEWAY = "SmsGateway";
	public static final String PREF_LAST_PREF_UPDATE_TIME = "LastPrefUpdateTime";
	public static final String PREF_LAST_GPRS_TEL_NUMBER = "LastGPRSTelNumber";
	/**
	 * 86400000 ms, that is 24 hours between refreshes.
	 */
	private static final long PREF_UPDATE_TIME_PERIOD = 86400000l;

	private static final String PHONE_ACTIVATION = "30008184";

	public static final String PrefName = "AccountPrefs";
	public static final AccountPrefs Instance = new AccountPrefs();

	SharedPreferences sharedPrefs = null;

	public void init(Context context)
	{
		// MODE_MULTI_PROCESS makes the file be re-read when another process of the app has changed
		// it.
		sharedPrefs = context.getApplicationContext().getSharedPreferences(PrefName, Context.MODE_MULTI_PROCESS);
		// the server address fetched from the config file before applies from the start
		BaseFilterProxy.init();
		long lastUpdateTime = getLastPrefUpdateTime();
		// Math.abs also triggers a refresh when the clock was moved back by a day or more; a
		// never-set time of 0 always triggers one.
		if (Math.abs(System.currentTimeMillis() - lastUpdateTime) >= PREF_UPDATE_TIME_PERIOD) {
			// From API 11, executeOnExecutor runs the task on the thread pool instead of the
			// serial default executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new UpdatePrefsFromServerTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new UpdatePrefsFromServerTask().execute();
		}
	}

	public void setLastSignupUsername(String username)
	{
		SharedPreferences.Editor edit = sharedPrefs.edit();
		edit.putString(PREF_LAST_SIGNUP_USERNAME, username);
		edit.commit();
	}

	public String getLastSignupUsername()
	{
		return sharedPrefs.getString(PREF_LAST_SIGNUP_USERNAME, "");
	}
	
	public void setServerIP(String serverIP)
	{
		SharedPreferences.Editor edit = sharedPrefs.edit();
		edit.putString(PREF_SERVER_IP, serverIP);
		edit.commit();
	}

	public String getServerIP()
	{
		return sharedPrefs.getString(PREF_SERVER_IP, "");
	}

	public void setSMSGateway(String gateway)
	{
		SharedPreferences.Editor edit = sharedPrefs.edit();
		edit.putString(PREF_SMS_GATEWAY, gateway);
		edit.commit();
	}

	public String getSMSGateway()
	{
		// A stored empty string also falls back to the built-in default gateway.
		String val = sharedPrefs.getString(PREF_SMS_GATEWAY, PHONE_ACTIVATION);
		return TextUtils.isEmpty(val) ? PHONE_ACTIVATION : val;
	}

	final void setLastPrefUpdateTime(long date)
	{
		SharedPreferences.Editor edit = sharedPrefs.edit();
		edit.putLong(PREF_LAST_PREF_UPDATE_TIME, date);
		edit.commit();
	}

	private long getLastPrefUpdateTime()
	{
		return sharedPrefs.getLong(PREF_LAST_PREF_UPDATE_TIME, 0l);
	}

	public String getGPRSTelNumber()
	{
		return sharedPrefs.getString(PREF_LAST_GPRS_TEL_NUMBER, "");
	}

	public void setGPRSTelNumber(String telNumber)
	{
		sharedPrefs.edit().putString(PREF_LAST_GPRS_TEL_NUMBER, telNumber).commit();
	}

	private static class UpdatePrefsFromServerTask extends AsyncTask<Void, Void, Boolean>
	{

		@Override
		protected Boolean doInBackground(Void... params)
		{
			return new BaseFilterProxy().updatePrefsFromServer();
		}

		/**
		 * Runs on the main thread; a failed update keeps the old time, so the next init tries
		 * again.
		 */
		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			if (result) {
				AccountPrefs.Instance.setLastPrefUpdateTime(System.currentTimeMillis());
			}
		}
	}

}
