/*
 * Handles the shortcut section's popup menu. Action 0 takes the section off the home widget list,
 * action 1 opens HomeShortcutActivity, and any other value does nothing.
 */
package com.lannedor.budget;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.HomeShortcutActivity;
import com.lannedor.budget.manager.LimitManager;
import com.lannedor.ui.popup.BalloonPopup;
import com.lannedor.ui.popup.DialogActionListener;

class ShortcutDialogListener implements DialogActionListener {

    final HomeActivity activity;

    ShortcutDialogListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogAction(BalloonPopup dialog, int position, int action) {
        if (action != -1) {
            if (action == 0) {
                // Action 0 records limit usage 4, then removes the section's parent from
                // lytWdgets.
                LimitManager.getInstance().getLimitUsage(4);
                View parent = (View) activity.findViewById(R.id.lytShortcut).getParent();
                activity.lytWdgets.removeView(parent);
                // Scrolling is set up again after the removal, because the widget list has
                // changed.
                activity.setupScrollBehavior();
            } else if (action == 1) {
                // Only this action leaves the home screen; action 0 keeps it open.
                activity.startActivity(new Intent(activity, HomeShortcutActivity.class));
                activity.finish();
            }
        }
    }

}
