/*
 * Handles the social section's popup menu. Action 0 hides the section, and every other action is
 * ignored.
 */
package com.lannedor.budget;

import android.view.View;

import com.lannedor.budget.manager.LimitManager;
import com.lannedor.ui.popup.BalloonPopup;
import com.lannedor.ui.popup.DialogActionListener;

class SocialDialogListener implements DialogActionListener {

    final HomeActivity activity;

    SocialDialogListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogAction(BalloonPopup dialog, int position, int action) {
        if (action != -1 && action == 0) {
            // Records limit usage 6, removes the section's parent from lytWdgets, then sets
            // up scrolling again.
            LimitManager.getInstance().getLimitUsage(6);
            // The parent of lytSocialContent is removed, so its enclosing layout goes along with
            // the social content.
            View parent = (View) activity.findViewById(R.id.lytSocialContent).getParent();
            activity.lytWdgets.removeView(parent);
            // setupScrollBehavior runs after the removal, so it works on the shortened widget
            // list.
            activity.setupScrollBehavior();
        }
    }

}
