/*
 * Forwards every click on the view it is set on to the owning about screen's shareApp.
 */
package com.lannedor.budget.activities.help;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final AboutAct aboutActivity;

    AboutClickListener(AboutAct activity) {
        aboutActivity = activity;
    }

    @Override
    public void onClick(View v) {
        aboutActivity.shareApp();
    }
}
