package com.lannedor.budget;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.Manifest;
import android.content.pm.Signature;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric takes this class in place of BudgetApplication and first does what a device does
 * before the app starts: it registers the app's account authenticator from the manifest and gives
 * the installed package its signing certificate (the app derives its storage key from it); it also
 * grants the manifest's normal permissions the app checks (a device grants them at install).
 * Robolectric keeps static fields from test to test, so the screen-off lock listener, which a new
 * process starts without, is cleared.
 */
public class TestBudgetApplication extends BudgetApplication {
    @Override
    public void onCreate() {
        shadowOf(AccountManager.get(this)).addAuthenticator(
                new AuthenticatorDescription("com.lannedor.account.authentication", getPackageName(), 0, 0, 0, 0));
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] { new Signature("3082010a0282010100c0ffee") };
        shadowOf(this).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        BudgetBaseActivity.actionScreenOffReceiver = null;
        BudgetBaseActivity.lockListenerIntent = null;
        super.onCreate();
    }
}
