/*
 * Confirm button handler on the transfer summary that starts the password check, which ends in
 * onSecurityVerified with the password.
 */
package com.lannedor.budget.activities;

import android.view.View;


 class TransferConfirmClickListener implements android.view.View.OnClickListener {

     final TransferMoneyBaseActivity activity;

     TransferConfirmClickListener(TransferMoneyBaseActivity activity) {
         this.activity = activity;
     }

     public void onClick(View v) {
        activity.checkSecurity();
    }
}
