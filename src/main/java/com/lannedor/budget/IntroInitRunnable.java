/*
 * Carries out the intro screen's setup. It initializes the app and the database, seeds a default
 * account, broadcasts the financial alarm setter action and starts CanDoManager unless this is the
 * first run. It then sets layoutDone and rechecks readiness.
 */
package com.lannedor.budget;

import android.content.Intent;

import com.lannedor.budget.manager.DatabaseInitializer;

class IntroInitRunnable implements Runnable {
    final IntroAct activity;

    IntroInitRunnable(IntroAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BudgetBaseActivity.InitAppInSplash(activity);

        DatabaseInitializer.initialize(activity);
        DatabaseInitializer.seedDefaultAccount();
        activity.sendBroadcast(new Intent("com.lannedor.budget.FINANCIAL_ALARM_SETTER"));

        if (!AppPreferences.getInstance().isFirstRun())
            com.lannedor.cando.CanDoManager.getInstance().start();

        activity.layoutDone = true;
        activity.checkReady();
    }
}
