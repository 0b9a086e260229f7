package com.lannedor.budget.activities;

import android.view.View;

/**
 * Created only through create; every click, with its view, goes to
 * AdditionalServiceAct.onHelpClicked.
 */
final class AdditionalServiceClickListener implements View.OnClickListener {
    private final AdditionalServiceAct activity;

    private AdditionalServiceClickListener(AdditionalServiceAct act) {
        activity = act;
    }

    public static View.OnClickListener create(AdditionalServiceAct act) {
        return new AdditionalServiceClickListener(act);
    }

    @Override
    public void onClick(View v) {
      activity.onHelpClicked(v);
    }
}
