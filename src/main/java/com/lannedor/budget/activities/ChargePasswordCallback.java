/*
 * Receives the SIM card and password chosen in the password dialog for a charge. When the
 * preference to save card passwords is on, it caches them under "security", and then it asks the
 * activity to send the charge with the stored charge code. Cancelling takes no action.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.utilacts.PasswordCallback;

class ChargePasswordCallback implements PasswordCallback
{
    final PurchasedChargesAct activity;
    final String chargeCode;

    ChargePasswordCallback(PurchasedChargesAct activity, String chargeCode)
    {
        this.activity = activity;
        this.chargeCode = chargeCode;
    }

    @Override
    public void onConfirmed(String simCard, String password)
    {
        if (AppPreferences.getInstance().isAccCardPassSave())
            CacheManager.getInstance().saveReminder("security", simCard, password);

        activity.sendCharge(simCard, chargeCode, password);
    }

    @Override
    public void onCancelled()
    {
    }
}
