package com.lannedor.budget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannedor.budget.manager.CacheManager;

/**
 * Registered by BudgetBaseActivity while an app password or the fingerprint guards the app. When
 * the screen goes off the session stops being authenticated, so the next screen to resume asks
 * for the password again.
 */
public class ActionScreenOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
            CacheManager.getInstance().saveReminder("security", "tmbAuthenticated", "false");
    }
}
