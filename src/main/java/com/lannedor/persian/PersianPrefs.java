/*
 * Keeps the results of the Persian drawing check in the app's private shared preferences, one
 * boolean per key. The one shared instance needs init before any getter or setter, because prefs
 * stays null until then. Each setter writes its value with commit before returning.
 */
package com.lannedor.persian;

import android.content.Context;
import android.content.SharedPreferences;

class PersianPrefs {
	public static PersianPrefs instance = new PersianPrefs();

	Context context;
	SharedPreferences prefs = null;
	
	
	/**
	 * PersianText passes the application context here, not an Activity.
	 */
	public void init(Context c) {
		context = c;
	    prefs = context.getSharedPreferences("PersianTextPref", Context.MODE_PRIVATE);
	}
	
	public void setPersianChecked(boolean Persian_checked) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PersianChecked", Persian_checked);
        editor.commit();
	}

	/**
	 * Defaults to false, so a fresh install reads as not yet checked and PersianText tries the
	 * font analysis.
	 */
	public boolean isPersianChecked() {
    	return prefs.getBoolean("PersianChecked", false);
	}

	public void setNormalOrdered(boolean normal_ordered) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("NormalOrdered", normal_ordered);
        editor.commit();
	}
	
	/**
	 * Unlike the checked flag, each drawing flag defaults to true, so the platform's drawing is
	 * taken as correct.
	 */
	public boolean isNormalOrdered() {
		return prefs.getBoolean("NormalOrdered", true);
	}

	public void setNormalConnected(boolean normal_connected) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("NormalConnected", normal_connected);
        editor.commit();
	}
	
	public boolean isNormalConnected() {
		return prefs.getBoolean("NormalConnected", true);
	}

	public void setReshapeOrdered(boolean reshape_ordered) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ReshapeOrdered", reshape_ordered);
        editor.commit();
	}
	
	public boolean isReshapeOrdered() {
		return prefs.getBoolean("ReshapeOrdered", true);
	}
	
	public void setWordOrdered(boolean word_ordered) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("WordOrdered", word_ordered);
        editor.commit();
	}
	
	public boolean isWordOrdered() {
		return prefs.getBoolean("WordOrdered", true);
	}

	public void setNumberOrdered(boolean number_ordered) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("NumberOrdered", number_ordered);
        editor.commit();
	}
	
	public boolean isNumberOrdered() {
		return prefs.getBoolean("NumberOrdered", true);
	}
}
