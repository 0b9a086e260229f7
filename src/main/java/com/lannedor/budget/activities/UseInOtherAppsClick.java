/*
 * Logs a Charge analytics event with the selected charge's amount, then opens a system chooser for
 * the given intent so the user picks which app receives it.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.R;

class UseInOtherAppsClick implements View.OnClickListener
{
    final PurchasedChargesAct activity;
    final Intent intent;

    UseInOtherAppsClick(PurchasedChargesAct activity, Intent intent)
    {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View v)
    {
        activity.sendToAnalyticsEvent("Charge", "doChageInOtherApps", activity.selectedCharge.getAmount() + "", 1L);

        // createChooser shows the app picker each time, even when a default handler exists.
        Intent pintent = Intent.createChooser(intent, activity.getString(R.string.use_in_other_apps));
        activity.startActivity(pintent);
    }
}
