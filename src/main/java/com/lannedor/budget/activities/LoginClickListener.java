/*
 * A click adapter that passes the clicked view to onRetryClick. The private constructor leaves
 * create as the only factory.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    private final LoginAct activity;

    private LoginClickListener(LoginAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LoginAct activity) {
        return new LoginClickListener(activity);
    }

    @Override
    public void onClick(View arg0) {
        activity.onRetryClick(arg0);
    }
}
