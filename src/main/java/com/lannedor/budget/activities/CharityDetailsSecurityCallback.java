/*
 * Takes the confirmed password pair for a charity payment, caches it under "security" when
 * AppPreferences permits saving card passwords, then starts the payment.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.utilacts.PasswordCallback;

class CharityDetailsSecurityCallback implements PasswordCallback
{
    final CharityDetailsAct activity;

    CharityDetailsSecurityCallback(final CharityDetailsAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onConfirmed(final String password, final String cvv2)
    {
        final AppPreferences appPreferences = AppPreferences.getInstance();
        if (appPreferences.isAccCardPassSave())
        {
            CacheManager.getInstance().saveReminder("security", password,
                    cvv2);
        }
        // sourceKind 1 pays by account; any other value pays by card, both with the second
        // confirmed value.
        if (this.activity.sourceKind == 1)
        {
            this.activity.payByAccount(cvv2);
        }
        else
        {
            this.activity.payByCard(cvv2);
        }
    }

    /**
     * Cancelling takes no action here; the screen stays as it is.
     */
    @Override
    public void onCancelled()
    {
    }
}
