/*
 * Provides one shared account object that picks its backing implementation at startup. init stores
 * the context, reads a device identifier, and chooses LocalAsrUser or RemoteAsrUser from whichever
 * package registers the com.lannedor.account.authentication authenticator. It then initializes
 * AccountPrefs. Every IAsrUser method forwards to the chosen object, so init must run before any
 * of them. Public action and extra name strings are also declared here.
 */
package com.lannedor.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.lannedor.account.util.AccountPrefs;

import java.util.Locale;

public class AsrUser implements IAsrUser {

    public static final String LOG_TAG = "AsrAccount";
    /**
     * Created when the class loads. initBaseAsrUser reads the context through this field, so init
     * is meant to be called on this object.
     */
    public static AsrUser Instance = new AsrUser();

    public static final String ACTION_USER_ADDED = "com.lannedor.account.USER_ADDED";
    public static final String ACTION_USER_REMOVED = "com.lannedor.account.USER_REMOVED";
    public static final String ACTION_USER_SIGNUP = "com.lannedor.account.USER_SIGNUP";

    public static final String EXTRA_USERNAME = "Username";
    public static final String EXTRA_LOGIN_RESULT = "LoginResult";

    /**
     * Set by init. It stays null until then.
     */
    Context context;
    String uuid;
    /**
     * Stays null until init, so every delegating method below depends on init having run.
     */
    IAsrUser baseAsrUser;


    /**
     * The context must be assigned first, because initBaseAsrUser reads both this field and
     * Instance's context.
     */
    public void init(Context context) {
        this.context = context;
        this.uuid = initUUID(context);
        initBaseAsrUser();
        AccountPrefs.Instance.init(context);
    }

    public Context getContext() {
        return context;
    }

    public String getUUID() {
        return uuid;
    }


    void initBaseAsrUser() {
        // Takes the context from Instance, while the package-name check reads this object's
        // context; the two agree when init runs on Instance.
        AccountManager accountManager = AccountManager.get(Instance.getContext());
        // Lists the authenticators registered on the device. The loop keeps the first one whose
        // type matches and tolerates a null array.
        AuthenticatorDescription[] authenticatorDescriptions = accountManager.getAuthenticatorTypes();

        AuthenticatorDescription ad = null;
        if (authenticatorDescriptions != null) {
            for (AuthenticatorDescription i : authenticatorDescriptions) {
                if ("com.lannedor.account.authentication".equals(i.type)) {
                    ad = i;
                    break;
                }
            }
        }

        // Requires an authenticator of type com.lannedor.account.authentication to be registered. The
        // user is local when this app's package provides it, compared ignoring case; otherwise
        // remote.
        if (context.getPackageName().equalsIgnoreCase(ad.packageName)) {
            Log.i(LOG_TAG, context.getPackageName() + ": Local Asr User");
            baseAsrUser = new LocalAsrUser();
        } else {
            Log.i(LOG_TAG, context.getPackageName() + ": Remote Asr User");
            baseAsrUser = new RemoteAsrUser();
        }

    }

    /**
     * Tries the telephony device ID first and falls back to Settings.Secure.ANDROID_ID when that
     * is null or empty. Any exception prints its stack trace and the method returns an empty
     * string.
     */
    String initUUID(Context context) {
        String flag = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            flag = tm.getDeviceId();
            if (TextUtils.isEmpty(flag)) {
                flag = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = "";
        }

        return flag;
    }


    /**
     * Each override from here on passes its arguments unchanged to baseAsrUser. Listener forms
     * hand the callback straight through, and synchronous forms return the delegate's value as is.
     */
    @Override
    public boolean hasAccount() {
        return baseAsrUser.hasAccount();
    }

    @Override
    public Account getAccountIfExist() {
        return baseAsrUser.getAccountIfExist();
    }

    @Override
    public void addAccount(Activity context, int requestCode, Locale language) {
        baseAsrUser.addAccount(context, requestCode, language);
    }

    /**
     * Same as the three-argument form, but also passes the caller's Intent to the delegate.
     */
    @Override
    public void addAccount(Activity context, int requestCode, Intent intent, Locale language) {
        baseAsrUser.addAccount(context, requestCode, intent, language);
    }


    @Override
    public void removeAccount(OnAccountRemoveListener onAccountRemoveListener) {
        baseAsrUser.removeAccount(onAccountRemoveListener);
    }

    @Override
    public void changeUsername(Activity context, int requestCode, Locale language) {
        baseAsrUser.changeUsername(context, requestCode, language);
    }

    @Override
    public String getAuthToken() {
        return baseAsrUser.getAuthToken();
    }

    @Override
    public void getAuthToken(OnResultReceivedListener<String> onResultReceivedListener) {
        baseAsrUser.getAuthToken(onResultReceivedListener);
    }


    @Override
    public void login(OnLoginResultReceivedListener onLoginResultReceivedListener) {
        baseAsrUser.login(onLoginResultReceivedListener);
    }

    @Override
    public LoginResult login() {
        return baseAsrUser.login();
    }

    @Override
    public void logOut() {
        baseAsrUser.logOut();
    }

    @Override
    public void logOut(OnLogoutListener onLogoutListener) {
        baseAsrUser.logOut(onLogoutListener);
    }

    @Override
    public String getUserId() {
        return baseAsrUser.getUserId();
    }

    @Override
    public void getUserId(OnResultReceivedListener<String> onResultReceivedListener) {
        baseAsrUser.getUserId(onResultReceivedListener);
    }

    @Override
    public String getSystemUserId() {
        return baseAsrUser.getSystemUserId();
    }

    @Override
    public void getSystemUserId(OnResultReceivedListener<String> onResultReceivedListener) {
        baseAsrUser.getSystemUserId(onResultReceivedListener);
    }

    @Override
    public String getUsername() {
        return baseAsrUser.getUsername();
    }

    @Override
    public String getNickname() {
        return baseAsrUser.getNickname();
    }

    @Override
    public void getNickname(OnResultReceivedListener<String> onResultReceivedListener) {
        baseAsrUser.getNickname(onResultReceivedListener);
    }

    @Override
    public void setNickname(String nickname, OnResultReceivedListener<Boolean> onResultReceivedListener) {
        baseAsrUser.setNickname(nickname, onResultReceivedListener);
    }

    @Override
    public void refreshUserData() {
        baseAsrUser.refreshUserData();
    }

    @Override
    public void getUserProfileInfo(OnResultReceivedListener<UserProfileInfo> onResultReceivedListener) {
        baseAsrUser.getUserProfileInfo(onResultReceivedListener);
    }

    @Override
    public void setUserProfileInfo(UserProfileInfo userProfileInfo, OnResultReceivedListener<UserProfileInfo> onResultReceivedListener) {
        baseAsrUser.setUserProfileInfo(userProfileInfo, onResultReceivedListener);
    }

}
