/*
 * Routes the edit button click of a WidgetPasswordDialog to onEditClicked. It carries the Activity
 * and appWidgetId bound at creation, so the edit screen opens for the same widget this dialog was
 * built for.
 */
package com.lannedor.budget.utilacts;

import android.app.Activity;
import android.view.View;

final class WidgetEditClickListener implements View.OnClickListener {

    private final WidgetPasswordDialog dialog;
    private final Activity activity;
    private final int appWidgetId;

    private WidgetEditClickListener(WidgetPasswordDialog dialog, Activity activity, int appWidgetId) {
        this.dialog = dialog;
        this.activity = activity;
        this.appWidgetId = appWidgetId;
    }

    public static View.OnClickListener create(WidgetPasswordDialog dialog, Activity activity, int appWidgetId) {
        return new WidgetEditClickListener(dialog, activity, appWidgetId);
    }

    @Override
    public void onClick(View view) {
        dialog.onEditClicked(activity, appWidgetId, view);
    }
}
