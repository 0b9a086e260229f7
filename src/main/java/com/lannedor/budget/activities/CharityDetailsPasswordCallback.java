/*
 * Receives the result of a password prompt on the charity details screen. On confirmation it
 * caches the pair under "security" only when AppPreferences allows saving card passwords, then
 * always calls sendPayment with the password and false. Cancelling leaves the screen through
 * goBack.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.utilacts.PasswordCallback;

class CharityDetailsPasswordCallback implements PasswordCallback
{
    final CharityDetailsAct activity;

    CharityDetailsPasswordCallback(final CharityDetailsAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onConfirmed(final String companyId, final String password)
    {
        final AppPreferences appPreferences = AppPreferences.getInstance();
        if (appPreferences.isAccCardPassSave())
        {
            CacheManager.getInstance().saveReminder("security", companyId,
                    password);
        }
        this.activity.sendPayment(password, false);
    }

    @Override
    public void onCancelled()
    {
        this.activity.goBack();
    }
}
