/*
 * On click, logs a home_widgets help event and opens the help screen at the widget page, waiting
 * for a result under request code 1001.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.help.HelpPage;
import com.lannedor.budget.activities.help.HelpUseAct;

class WidgetHelpClickListener implements View.OnClickListener {
    final HomeWidgetActivity activity;

    WidgetHelpClickListener(HomeWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.sendToAnalyticsEvent("BottomBar", "help", "home_widgets", 0L);
        Intent helpIntent = new Intent(this.activity, HelpUseAct.class);
        helpIntent.putExtra("FinishOnBack", true);
        // The page is passed as an enum ordinal, so reordering the HelpPage constants changes
        // which page opens.
        helpIntent.putExtra("ActivePage", HelpPage.WIDGET.ordinal());
        this.activity.startActivityForResult(helpIntent, 1001);
    }
}
