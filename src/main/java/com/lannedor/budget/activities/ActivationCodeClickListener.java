/*
 * Forwards a click on any view to the activation-code activity's onOkClicked, passing the clicked
 * view along; instances are only built through the static create factory.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class ActivationCodeClickListener implements View.OnClickListener {

    private final AddAccount_InsertActivationCode activity;

    private ActivationCodeClickListener(AddAccount_InsertActivationCode arg) {
        this.activity = arg;
    }

    /**
     * The returned listener holds a strong reference to the activity for as long as it is attached
     * to a view.
     */
    public static View.OnClickListener create(AddAccount_InsertActivationCode arg) {
        return new ActivationCodeClickListener(arg);
    }

    @Override
    public void onClick(View v) {
        activity.onOkClicked(v);
    }

}
