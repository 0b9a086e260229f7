/*
 * Starts a charge flow when the device is shaken. Nothing happens unless the cached security value
 * tmbAuthenticated equals "true", ignoring case. With a saved default owner id it runs the owner's
 * autoChargeSteps; without one it shows the introductory step a single time.
 */
package com.lannedor.budget;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lannedor.budget.activities.ShakeAChargeStep0;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.util.OnShakeListener;

class ShakeChargeCallback implements OnShakeListener {
    final BudgetBaseActivity owner;

    ShakeChargeCallback(BudgetBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onShake() {
        String authToken = CacheManager.getInstance().getReminderValue("security", "tmbAuthenticated");
                    if (authToken == null || !authToken.equalsIgnoreCase("true")) {
                        return;
                    }
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(owner);
                    int defOwnerId = prefs.getInt("shake_defOwnerId", -1);
                    // -1 is the default returned when no shake_defOwnerId has been saved.
                    if (defOwnerId == -1) {
                        // The flag is committed before the intro activity starts, so the intro
                        // opens only on the first qualifying shake; later shakes with no saved
                        // owner return without doing anything.
                        if (!prefs.getBoolean("isShowShakeRecommendation", false)) {
                            owner.sendToAnalyticsEvent("ShakeCharge", "introduction_with_shake", AppPreferences.getInstance().getCommunicationMethod().toString(), 0L);
                            prefs.edit().putBoolean("isShowShakeRecommendation", true).commit();
                            // 7789 is the request code the owner activity receives with the
                            // result.
                            owner.startActivityForResult(new Intent(owner, ShakeAChargeStep0.class), 7789);
                            return;
                        }
                        return;
                    }
                    owner.autoChargeSteps(prefs, defOwnerId);
    }
}
