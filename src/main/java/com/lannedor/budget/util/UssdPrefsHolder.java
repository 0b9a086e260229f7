package com.lannedor.budget.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps one SharedPreferences handle for a fixed private file in a static field, created by
 * whichever of getPrefs() or init() runs first. Later calls reuse that handle whatever context
 * they pass.
 */
public class UssdPrefsHolder {

    public static SharedPreferences prefs;
    public static int sessionCount = 0;
    private static UssdPrefsHolder INSTANCE = new UssdPrefsHolder();

    public static UssdPrefsHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = getPrefs(context);
    }

    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("MobileBankingUssdPrefs", Context.MODE_PRIVATE);
        }
        return prefs;
    }

}
