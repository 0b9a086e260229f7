package com.lannedor.budget;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric takes this class in place of BudgetApplication. A device registers the app's account
 * authenticator from the manifest before the app starts; Robolectric does not, so it is done here.
 */
public class TestBudgetApplication extends BudgetApplication {
    @Override
    public void onCreate() {
        shadowOf(AccountManager.get(this)).addAuthenticator(
                new AuthenticatorDescription("com.lannedor.account.authentication", getPackageName(), 0, 0, 0, 0));
        super.onCreate();
    }
}
