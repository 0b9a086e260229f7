/*
 * Background task that registers the device by requesting a URL built from the user id, a
 * generated device id and the stored SIM number, while a wait dialog is shown. The result is
 * stored under REGISTERED_BEFORE. Then, whether or not registration succeeded, the user is sent to
 * successUrl within packageName or, if no activity there handles it, to fallbackUrl. Back on the
 * dialog cancels the task.
 */
package com.lannedor.budget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.utilacts.WaitDialog;

import okhttp3.OkHttpClient;

class RegistrationTask extends AsyncTask<String, Void, Boolean> {

	final HomeActivity activity;
	String userId;
	String registerUrl;
    String successUrl;
    String fallbackUrl;
    String packageName;
    String simNumber;
    
	boolean registered;
    WaitDialog progressDialog;

	public RegistrationTask(final HomeActivity activity, String userId_, String registerUrl_, String successUrl_, String fallbackUrl_, String packageName_) {
		this.activity = activity;
		userId = "";
		registerUrl = "";
        successUrl = "";
        fallbackUrl = "";
        packageName = "";
        simNumber = "";
        registered = false;
		userId = userId_;
		registerUrl = registerUrl_;
        successUrl = successUrl_;
        fallbackUrl = fallbackUrl_;
        packageName = packageName_;
		simNumber = PreferenceManager.getDefaultSharedPreferences(activity).getString("masterAccSimNo", "");
		progressDialog = new WaitDialog(activity).setMessage(activity.getString(R.string.wait)).setListener(new RegistrationDialogCallback(this, activity));
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
		// Replaces the activity's HTTP client with a fresh one before the background request runs.
		this.activity.httpClient = new OkHttpClient();
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		return registerDevice(params);
	}
	
	protected Boolean registerDevice(String... params){
		
		try {
			String deviceId = DeviceIdGenerator.getInstance().getDeviceId(this.activity);
			
			// Example: with an empty SIM number, registerUrl gets
			// id=<userId>&deviceid=<deviceId>&telnumber=null appended, and appendQueryParameter
			// encodes each value.
			Uri url = Uri.parse(registerUrl)
			            .buildUpon()
			            .appendQueryParameter("id", userId)
			            .appendQueryParameter("deviceid", deviceId)
			            .appendQueryParameter("telnumber", simNumber.equalsIgnoreCase("") ? "null" : simNumber)
			            .build();
			// Registration counts as done when the URL is reachable; any exception leaves
			// registered false.
			registered = this.activity.isUrlReachable(url.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return registered;
	}
	
	protected void onRegistered(Boolean registered){
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
        editor.putBoolean("REGISTERED_BEFORE", registered);
        editor.commit();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(successUrl));
		intent.setPackage(packageName);
		try {
			this.activity.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(fallbackUrl)));
		}
	}

	@Override
	protected void onPostExecute(final Boolean param) {
		// This is not called after cancel(true), so a cancelled task stores nothing and opens
		// nothing.
		onRegistered(param);
	}
}
