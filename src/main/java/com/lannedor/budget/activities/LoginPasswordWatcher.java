/*
 * Text watcher on the login password that hides the invalid-password message as soon as the text
 * changes; the before and after hooks do nothing.
 */
package com.lannedor.budget.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lannedor.budget.R;

class LoginPasswordWatcher implements TextWatcher {
    final LoginAct activity;

    LoginPasswordWatcher(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, deletions included.
        activity.findViewById(R.id.txtInvalidPassword).setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
