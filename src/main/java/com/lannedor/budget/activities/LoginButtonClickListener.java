/*
 * Click listener that can be built only through create; it hands each click and its view to
 * LoginAct.onLoginClick.
 */
package com.lannedor.budget.activities;

import android.view.View;


final class LoginButtonClickListener implements View.OnClickListener {

    private final LoginAct activity;

    private LoginButtonClickListener(LoginAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LoginAct activity) {
        return new LoginButtonClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onLoginClick(v);
    }
}
