/*
 * Dialog callback that, when the user continues, opens the account management screen and finishes
 * the home activity; dismissing the dialog does nothing.
 */
package com.lannedor.budget;

import android.content.Intent;

import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.utilacts.DialogActionCallback;

class ManageAccountsNavigator implements DialogActionCallback {
    final HomeActivity activity;

    ManageAccountsNavigator(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContinue() {
        Intent accountsIntent = new Intent(activity, ManageAccounts.class);
        activity.startActivity(accountsIntent);
        // Finishing keeps the home screen off the back stack.
        activity.finish();
    }

    @Override
    public void onDismiss() {
    }
}
