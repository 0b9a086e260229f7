package com.lannedor.budget;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.pm.Signature;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric takes this class in place of BudgetApplication and first does what a device does
 * before the app starts: it registers the app's account authenticator from the manifest and gives
 * the installed package its signing certificate (the app derives its storage key from it).
 */
public class TestBudgetApplication extends BudgetApplication {
    @Override
    public void onCreate() {
        shadowOf(AccountManager.get(this)).addAuthenticator(
                new AuthenticatorDescription("com.lannedor.account.authentication", getPackageName(), 0, 0, 0, 0));
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] { new Signature("3082010a0282010100c0ffee") };
        super.onCreate();
    }
}
