/*
 * Package-private contract for account operations, so only code in com.lannedor.account can name
 * it. It covers checking for, adding, removing and renaming an account, fetching tokens, logging
 * in and out, and reading identifiers, nickname and profile data. Most queries come in pairs: a
 * synchronous form that returns the value, and a form that delivers it through a listener. AsrUser
 * implements it and stores LocalAsrUser or RemoteAsrUser as an IAsrUser to forward each call.
 */
package com.lannedor.account;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;

import java.util.Locale;

interface IAsrUser {

    boolean hasAccount();


    Account getAccountIfExist();


    void addAccount(Activity context, int requestCode, Locale language);

    void addAccount(Activity context, int requestCode, Intent intent, Locale language);


    void removeAccount(OnAccountRemoveListener onAccountRemoveListener);


    void changeUsername(Activity context, int requestCode, Locale language);


    String getAuthToken();


    void getAuthToken(OnResultReceivedListener<String> onResultReceivedListener);


    void login(OnLoginResultReceivedListener onLoginResultReceivedListener);


    LoginResult login();


    void logOut();


    void logOut(OnLogoutListener onLogoutListener);


    String getUserId();


    void getUserId(OnResultReceivedListener<String> onResultReceivedListener);


    String getSystemUserId();


    void getSystemUserId(OnResultReceivedListener<String> onResultReceivedListener);


    String getUsername();


    String getNickname();


    void getNickname(OnResultReceivedListener<String> onResultReceivedListener);


    void setNickname(String nickname, OnResultReceivedListener<Boolean> onResultReceivedListener);


    void refreshUserData();


    void getUserProfileInfo(OnResultReceivedListener<UserProfileInfo> onResultReceivedListener);


    void setUserProfileInfo(UserProfileInfo userProfileInfo, OnResultReceivedListener<UserProfileInfo> onResultReceivedListener);


}
