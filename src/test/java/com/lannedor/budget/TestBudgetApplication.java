package com.lannedor.budget;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.pm.Signature;

import com.lannedor.stubs.bank.BankServer;

import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric takes this class in place of BudgetApplication and first does what a device does
 * before the app starts: it registers the app's account authenticator from the manifest and gives
 * the installed package its signing certificate (the app derives its storage key from it); spinners
 * report a new selection after layout, as on a device, not from inside setSelection. After
 * the app's own start it starts the bank server replacement (fresh books) and points the app's
 * settings at it: the internet channel's URL and the bank's public key (BankSmsShadow carries the
 * SMS channel).
 */
public class TestBudgetApplication extends BudgetApplication {
    @Override
    public void onCreate() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        shadowOf(AccountManager.get(this)).addAuthenticator(
                new AuthenticatorDescription("com.lannedor.account.authentication", getPackageName(), 0, 0, 0, 0));
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] { new Signature("3082010a0282010100c0ffee") };
        super.onCreate();
        try {
            BankServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ServerConfig.getInstance().setUrl(BankServer.url());
        AppPreferences.getInstance().setPublicKeys(BankServer.publicModulus(), BankServer.publicExponent());
        AppPreferences.getInstance().setPublicKeyVersion(BankServer.publicKeyVersion());
    }
}
