/*
 * Click handler that closes the transfer screen by calling the activity's finishScreen, which in
 * turn calls goBack.
 */
package com.lannedor.budget.activities;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {

    final TransferMoneyBaseActivity activity;

    BackClickListener(TransferMoneyBaseActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finishScreen();
    }
}
