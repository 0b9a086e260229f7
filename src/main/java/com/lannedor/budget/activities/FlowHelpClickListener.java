/*
 * On click, logs an analytics event and opens the help screen at the flow page, waiting for a
 * result under request code 1001.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.help.HelpPage;
import com.lannedor.budget.activities.help.HelpUseAct;

class FlowHelpClickListener implements View.OnClickListener {
    final FlowAct activity;

    FlowHelpClickListener(FlowAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.sendToAnalyticsEvent("BottomBar", "help", "flow", 0L);
        Intent helpIntent = new Intent(this.activity, HelpUseAct.class);
        helpIntent.putExtra("FinishOnBack", true);
        // The page is passed as an enum ordinal, so reordering the HelpPage constants changes
        // which page opens.
        helpIntent.putExtra("ActivePage", HelpPage.FLOW.ordinal());
        this.activity.startActivityForResult(helpIntent, 1001);
    }
}
