/*
 * Implements the user account operations on top of Android's AccountManager for accounts of type
 * "com.lannedor.account.authentication", treating the first such account as the user. Most methods
 * begin with getAccountIfExist and reach the manager through the context held by AsrUser.Instance.
 * User data is stored under the keys "UserID", "SystemUserID" and "Nickname", and the auth token
 * under token type "ASR24". Both login variants first invalidate the cached token with logOut,
 * then ask the manager for a fresh token and map the returned Bundle to a LoginResult. Server
 * calls for the nickname and the profile run in AsyncTask subclasses, whose results reach
 * OnResultReceivedListener on the main thread.
 */
package com.lannedor.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.lannedor.account.act.AddAccountActivity;
import com.lannedor.account.act.ChangeUsernameActivity;
import com.lannedor.account.auth.AccountServiceProxy;

import java.io.IOException;
import java.util.Locale;

class LocalAsrUser implements IAsrUser {
    Context context;

    public LocalAsrUser() {

    }

    @Override
    public boolean hasAccount() {
        return getAccountIfExist() != null;
    }

    /**
     * Returns the first account of type "com.lannedor.account.authentication", or null when there is
     * none; if several exist, the others are ignored.
     */
    @Override
    public Account getAccountIfExist() {
        AccountManager accountManager = AccountManager.get(AsrUser.Instance.getContext());
        Account[] accounts = accountManager.getAccountsByType("com.lannedor.account.authentication");

        if (accounts != null && accounts.length > 0) {
            return accounts[0];
        }

        return null;
    }

    @Override
    public void addAccount(Activity accountActivity, int requestCode, Locale device_locale) {
        // The add screen is started only when no account exists; if one already exists, nothing
        // starts and the caller never gets a result for requestCode.
        if (getAccountIfExist() == null) {
            Intent i = new Intent(accountActivity, AddAccountActivity.class);
            // Locale is Serializable, so it travels as a Serializable extra under the key
            // "Locale".
            i.putExtra("Locale", device_locale);
            accountActivity.startActivityForResult(i, requestCode);
        }
    }
    @Override
    public void addAccount(Activity accountActivity, int requestCode, Intent showSearchIntent, Locale device_locale) {
        if (getAccountIfExist() == null) {
            Intent i = new Intent(accountActivity, AddAccountActivity.class);
            i.putExtra("Locale", device_locale);
            // putExtras runs after the locale is set, so a "Locale" extra carried by
            // showSearchIntent overwrites the device locale put above.
            i.putExtras(showSearchIntent);
            accountActivity.startActivityForResult(i, requestCode);
        }
    }

    @Override
    public void changeUsername(Activity accountActivity, int requestCode, Locale device_locale) {
        // Renaming is offered only when an account exists; otherwise the call does nothing.
        if (getAccountIfExist() != null) {
            Intent i = new Intent(accountActivity, ChangeUsernameActivity.class);
            i.putExtra("Locale", device_locale);
            // A requestCode of 0 or below starts the screen without expecting a result. For
            // example, 0 calls startActivity, while 5 calls startActivityForResult with 5.
            if (requestCode <= 0)
                accountActivity.startActivity(i);
            else
                accountActivity.startActivityForResult(i, requestCode);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void removeAccount(final OnAccountRemoveListener listener) {
        final Account account = getAccountIfExist();
        if (account != null) {
            AccountManager accountManager = AccountManager.get(AsrUser.Instance.getContext());

            // This uses the callback form of removeAccount with a null handler, so run() is
            // invoked on the main thread once the manager finishes.
            accountManager.removeAccount(account, new AccountManagerCallback<Boolean>() {

                @Override
                public void run(AccountManagerFuture<Boolean> future) {
                    // With a null listener the callback does nothing at all, so even a successful
                    // removal sends no "USER_REMOVED" broadcast.
                    if (listener != null) {
                        boolean accountRemoved = false;

                        try {
                            // getResult throws if the removal failed or was cancelled; the
                            // exception leaves accountRemoved false, so the listener gets
                            // onAccountRemovalFailed.
                            accountRemoved = future.getResult();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (accountRemoved) {
                            Intent intent = new Intent(
                                    "com.lannedor.account.USER_REMOVED");
                            // account was captured before removal, so its name is still available
                            // for the broadcast after the account is gone.
                            intent.putExtra("Username", account.name);
                            AsrUser.Instance.getContext().sendBroadcast(intent);

                            listener.onAccountRemoved();
                        } else {
                            listener.onAccountRemovalFailed();
                        }
                    }
                }
            }, null);
        }
    }

    @Override
    public String getAuthToken() {
        // The result is "" only when there is no account; with an account, peekAuthToken returns
        // null when no token is cached.
        String authToken = "";
        Log.i("AsrAccount", "getting cached authToken...");
        Account account = getAccountIfExist();
        if (account != null) {
            AccountManager accountManager = AccountManager
                    .get(AsrUser.Instance.getContext());
            // peekAuthToken reads only the manager's cache and never calls the authenticator, so
            // this returns at once without network work.
            authToken = accountManager.peekAuthToken(account,
                    "ASR24");
        }

        return authToken;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void getAuthToken(OnResultReceivedListener<String> listener) {
        // A null listener makes this a no-op. Otherwise the listener is called synchronously on
        // the caller's thread, with onFail when there is no account.
        if (listener != null) {
            Log.i("AsrAccount", "getting cached authToken");
            Account account = getAccountIfExist();
            if (account != null) {
                AccountManager accountManager = AccountManager
                        .get(AsrUser.Instance.getContext());
                String authToken = accountManager.peekAuthToken(account,
                        "ASR24");
                listener.onResult(authToken);
            } else {
                listener.onFail();
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void login(final OnLoginResultReceivedListener listener) {
        Log.i("AsrAccount", "login");
        if (getAccountIfExist() == null) {
            if (listener != null) {
                // With no account, the login fails at once with RESULT_CODE_INVALID_USER and no
                // authenticator call is made.
                listener.OnLoginResult(new LoginResult(LoginResult.RESULT_CODE_INVALID_USER));
            }
        } else {

            // Invalidating the cached token first means the getAuthToken below cannot simply hand
            // back the old cached token and must go to the authenticator for a fresh one.
            logOut(new OnLogoutListener() {
                @Override
                public void onLoggedOut() {
                    Log.i("AsrAccount", "calling get authToken service");
                    AccountManager accountManager = AccountManager
                            .get(AsrUser.Instance.getContext());
                    // The account is looked up again here. notifyAuthFailure is true, and the null
                    // handler makes the callback run on the main thread.
                    accountManager.getAuthToken(getAccountIfExist(), "ASR24", true, new AccountManagerCallback<Bundle>() {
                        @Override
                        public void run(AccountManagerFuture<Bundle> future) {
                            // With a null listener the token request still runs, but its result is
                            // discarded.
                            if (listener != null) {
                                try {

                                    Bundle bnd = future.getResult();
                                    // A Bundle holding KEY_INTENT means the authenticator returned
                                    // no token. Its Intent carries the failure reason as the int
                                    // extra "status-code".
                                    if (bnd.containsKey(AccountManager.KEY_INTENT)) {
                                        // A missing "status-code" extra yields Integer.MIN_VALUE,
                                        // which matches no case, so the default branch reports
                                        // RESULT_CODE_UNKNOWN_ERROR.
                                        int status_code = ((Intent) (bnd.get(AccountManager.KEY_INTENT))).getIntExtra("status-code", Integer.MIN_VALUE);

                                        // map the authenticator's status code to a login result
                                        switch (status_code) {
                                            case AccountServiceProxy.CODE_LOGIN_ERROR_SERVER:
                                                listener.OnLoginResult(new LoginResult(LoginResult.RESULT_CODE_SERVER_ERROR));
                                                break;
                                            case AccountServiceProxy.CODE_LOGIN_ERROR_NETWORK:
                                                listener.OnLoginResult(new LoginResult(LoginResult.RESULT_CODE_NETWORK_ERROR));
                                                break;
                                            case AccountServiceProxy.CODE_LOGIN_ERROR_USERPASS:
                                                listener.OnLoginResult(new LoginResult(LoginResult.RESULT_CODE_INVALID_PASSWORD));
                                                break;
                                            case AccountServiceProxy.CODE_LOGIN_ERROR_UNKNOWN:
                                            // An explicit unknown code and any unmatched code both
                                            // end here.
                                            default:
                                                listener.OnLoginResult(new LoginResult(LoginResult.RESULT_CODE_UNKNOWN_ERROR));
                                                break;
                                        }
                                    } else if (bnd.containsKey(AccountManager.KEY_AUTHTOKEN)) {
                                        listener.OnLoginResult(new LoginResult(LoginResult.RESULT_CODE_OK, bnd.getString(AccountManager.KEY_AUTHTOKEN)));
                                    } else {
                                        // A Bundle holding neither an intent nor a token is
                                        // treated as an unknown error.
                                        listener.OnLoginResult(new LoginResult(LoginResult.RESULT_CODE_UNKNOWN_ERROR));
                                    }
                                } catch (OperationCanceledException e) {
                                    e.printStackTrace();
                                    listener.OnLoginResult(new LoginResult(LoginResult.RESULT_CODE_UNKNOWN_ERROR));
                                } catch (AuthenticatorException e) {
                                    e.printStackTrace();
                                    listener.OnLoginResult(new LoginResult(LoginResult.RESULT_CODE_UNKNOWN_ERROR));

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    listener.OnLoginResult(new LoginResult(LoginResult.RESULT_CODE_UNKNOWN_ERROR));
                                }
                            }
                        }
                    }, null);
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public LoginResult login() {
        Log.i("AsrAccount", "login");
        // Every branch below either returns early or assigns result, so null is never returned.
        LoginResult result = null;
        Account account = getAccountIfExist();

        if (account == null) {
            result = new LoginResult(LoginResult.RESULT_CODE_INVALID_USER);
        } else {
            // The synchronous logOut invalidates the cached token, which forces the request below
            // to the authenticator, just as in the callback version.
            logOut();
            Log.i("AsrAccount", "calling get authToken service");
            AccountManager accountManager = AccountManager
                    .get(AsrUser.Instance.getContext());
            // With no callback, the returned future is the only way to get the result.
            AccountManagerFuture<Bundle> bndFuture = accountManager.getAuthToken(account, "ASR24", true, null, null);

            Bundle bnd;
            try {
                // getResult blocks until the authenticator answers, so this method belongs off the
                // main thread. Any exception, including the one the manager raises on the main
                // thread, becomes RESULT_CODE_UNKNOWN_ERROR.
                bnd = bndFuture.getResult();
            } catch (Exception e) {
                e.printStackTrace();
                return new LoginResult(LoginResult.RESULT_CODE_UNKNOWN_ERROR);
            }


            if (bnd.containsKey(AccountManager.KEY_INTENT)) {
                int status_code = ((Intent) (bnd.get(AccountManager.KEY_INTENT))).getIntExtra("status-code", Integer.MIN_VALUE);

                // map the authenticator's status code to a login result
                switch (status_code) {
                    case AccountServiceProxy.CODE_LOGIN_ERROR_SERVER:
                        return new LoginResult(LoginResult.RESULT_CODE_SERVER_ERROR);
                    case AccountServiceProxy.CODE_LOGIN_ERROR_NETWORK:
                        return new LoginResult(LoginResult.RESULT_CODE_NETWORK_ERROR);
                    case AccountServiceProxy.CODE_LOGIN_ERROR_USERPASS:
                        return new LoginResult(LoginResult.RESULT_CODE_INVALID_PASSWORD);
                    case AccountServiceProxy.CODE_LOGIN_ERROR_UNKNOWN:
                        return new LoginResult(LoginResult.RESULT_CODE_UNKNOWN_ERROR);
                }
            } else if (bnd.containsKey(AccountManager.KEY_AUTHTOKEN)) {
                return new LoginResult(LoginResult.RESULT_CODE_OK, bnd.getString(AccountManager.KEY_AUTHTOKEN));
            }

            // This is reached when the intent's status code is unmatched or the Bundle has neither
            // key.
            result = new LoginResult(LoginResult.RESULT_CODE_UNKNOWN_ERROR);
        }

        return result;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void logOut() {
        Log.i("AsrAccount", "logOut");
        // The token passed on is whatever getAuthToken returned: "" when there is no account, or
        // possibly null when nothing is cached.
        String authToken = getAuthToken();
        AccountManager accountManager = AccountManager
                .get(AsrUser.Instance.getContext());
        Log.i("AsrAccount", "invalidating cached authToken");
        // invalidateAuthToken identifies the token by account type and token value, not by the
        // Account object.
        accountManager.invalidateAuthToken(
                "com.lannedor.account.authentication", authToken);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void logOut(final OnLogoutListener listener) {
        Log.i("AsrAccount", "logOut");

        // getAuthToken runs the listener synchronously. With no account it calls onFail, which
        // this anonymous listener inherits as a no-op, so listener.onLoggedOut is not called in
        // that case.
        getAuthToken(new OnResultReceivedListener<String>() {

            @Override
            public void onResult(String token) {
                AccountManager accountManager = AccountManager
                        .get(AsrUser.Instance.getContext());
                Log.i("AsrAccount", "invalidating cached authToken");
                accountManager.invalidateAuthToken(
                        "com.lannedor.account.authentication", token);

                if (listener != null) {
                    listener.onLoggedOut();
                }

            }
        });
    }

    @Override
    public String getUserId() {
        // The result is "" with no account. With an account, getUserData can return null if
        // "UserID" was never stored, and that null is returned as is.
        String userId = "";
        Account account = getAccountIfExist();

        if (account != null) {
            AccountManager accountManager = AccountManager.get(AsrUser.Instance.getContext());
            userId = accountManager.getUserData(account, "UserID");
        }

        return userId;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void getUserId(OnResultReceivedListener<String> listener) {
        if (listener != null) {
            Account account = getAccountIfExist();
            if (account != null) {
                AccountManager accountManager = AccountManager
                        .get(AsrUser.Instance.getContext());
                String userId = accountManager.getUserData(account, "UserID");
                listener.onResult(userId);
            } else {
                listener.onFail();
            }
        }
    }

    @Override
    public String getSystemUserId() {
        // The same rule applies as in getUserId: "" with no account, while a missing
        // "SystemUserID" entry passes through as null.
        String userId = "";
        Account account = getAccountIfExist();

        if (account != null) {
            AccountManager accountManager = AccountManager.get(AsrUser.Instance.getContext());
            userId = accountManager.getUserData(account, "SystemUserID");
        }

        return userId;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void getSystemUserId(OnResultReceivedListener<String> listener) {
        if (listener != null) {
            Account account = getAccountIfExist();
            if (account != null) {
                AccountManager accountManager = AccountManager
                        .get(AsrUser.Instance.getContext());
                String userId = accountManager.getUserData(account, "SystemUserID");
                listener.onResult(userId);
            } else {
                listener.onFail();
            }
        }
    }

    @Override
    public String getUsername() {
        String username = "";
        Account account = getAccountIfExist();
        if (account != null) {
            // The username is the Account name itself, not an entry in the user data.
            username = account.name;
        }

        return username;
    }

    @Override
    public String getNickname() {
        String nickname = "";
        Account account = getAccountIfExist();
        if (account != null) {
            AccountManager accountManager = AccountManager.get(AsrUser.Instance.getContext());
            nickname = accountManager.getUserData(account, "Nickname");
            // A missing "Nickname" entry becomes "", so this method always returns a non-null
            // string.
            if (nickname == null)
                nickname = "";
        }

        return nickname;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void getNickname(OnResultReceivedListener<String> listener) {
        if (listener != null) {
            Account account = getAccountIfExist();
            if (account != null) {
                AccountManager accountManager = AccountManager
                        .get(AsrUser.Instance.getContext());
                // Unlike getNickname(), a missing entry reaches the listener as null.
                String nickname = accountManager.getUserData(account, "Nickname");
                listener.onResult(nickname);
            } else {
                listener.onFail();
            }
        }
    }

    @Override
    public void setNickname(String nickname, OnResultReceivedListener<Boolean> listener) {
        Account account = getAccountIfExist();
        if (account == null) {
            if (listener != null)
                listener.onFail();
        } else {
            // The account is captured now; the task writes the new nickname to this Account once
            // the server accepts the change.
            SetNicknameTask task = new SetNicknameTask(account, listener);
            // From Honeycomb on, execute() uses a serial executor, so the thread-pool executor
            // lets this task run without waiting behind other AsyncTasks. Older versions fall back
            // to execute().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nickname);
            else
                task.execute(nickname);
        }
    }

    @Override
    public void refreshUserData() {
        // This runs the server login synchronously on the calling thread. The stored user data is
        // overwritten only on CODE_LOGIN_SUCCESS; any other code leaves it unchanged.
        Account account = getAccountIfExist();

        if (account != null) {
            AccountManager accountManager = AccountManager.get(AsrUser.Instance.getContext());
            // The password stored with the account is sent to the server again, together with the
            // account name from getUsername().
            String password = accountManager.getPassword(account);
            AccountServiceProxy proxy = AccountServiceProxy.newInstance();
            Bundle loginResultBundle = proxy.login(getUsername(), password);
            if (loginResultBundle.getInt(AccountServiceProxy.FIELD_CODE) == AccountServiceProxy.CODE_LOGIN_SUCCESS) {
                // The response keys ("SystemUserId", "UserId") differ in case from the stored
                // user-data keys ("SystemUserID", "UserID"), so the two spellings must be kept
                // matched.
                String systemUserId = loginResultBundle.getString("SystemUserId");
                String userId = loginResultBundle.getString("UserId");
                String nickName = loginResultBundle.getString("Nickname");

                accountManager.setUserData(account, "SystemUserID", systemUserId);
                accountManager.setUserData(account, "UserID", userId);
                accountManager.setUserData(account, "Nickname", nickName);
            }
        }
    }

    @Override
    public void getUserProfileInfo(OnResultReceivedListener<UserProfileInfo> listener) {
        // With no account, the listener gets onFail synchronously and no task starts.
        if (getAccountIfExist() != null){
            GetUserProfileInfoTask task = new GetUserProfileInfoTask(listener);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                task.execute();
        }
        else
        {
            if (listener != null)
                listener.onFail();
        }
    }

    @Override
    public void setUserProfileInfo(UserProfileInfo userProfileInfo, OnResultReceivedListener<UserProfileInfo> listener) {
        // With no account, onFail is called synchronously and no server request is made.
        if (getAccountIfExist() != null){
            SetUserProfileInfoTask task = new SetUserProfileInfoTask(userProfileInfo, listener);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                task.execute();
        }else {
            if (listener != null)
                listener.onFail();
        }
    }

    /**
     * Fetches the profile from the server on a background thread and turns the reply Bundle into a
     * UserProfileInfo for the listener. The class is static, so it holds no reference to the outer
     * object.
     */
    static class GetUserProfileInfoTask extends AsyncTask<Void, Void, Bundle> {
        AccountServiceProxy proxy;
        OnResultReceivedListener<UserProfileInfo> listener;

        public GetUserProfileInfoTask(OnResultReceivedListener<UserProfileInfo> listener) {
            this.listener = listener;
        }

        @Override
        protected Bundle doInBackground(Void... voids) {
            // The proxy is created lazily on the worker thread, the first time the task runs.
            if (proxy == null )
                proxy = AccountServiceProxy.newInstance();

            return proxy.getMyProfile();
        }

        @Override
        protected void onPostExecute(Bundle bundle) {
            super.onPostExecute(bundle);

            if (listener != null){
                if(bundle.getInt(AccountServiceProxy.FIELD_CODE) == AccountServiceProxy.CODE_SUCCESS){
                    UserProfileInfo info = new UserProfileInfo();
                    info.nickname = bundle.getString("Nickname");
                    info.fullname = bundle.getString("FullName");
                    // Gender and birthDate are assigned only when the server sent them; otherwise
                    // the UserProfileInfo defaults stay in place.
                    if (bundle.containsKey("Gender")){
                        info.gender = bundle.getInt("Gender");
                    }
                    if (bundle.containsKey("BirthDate")){
                        info.birthDate = bundle.getLong("BirthDate");
                    }
                    listener.onResult(info);
                }
                else{
                    listener.onFail();
                }
            }
        }
    }

    /**
     * Sends a nickname change to the server in the background. After the server confirms it, the
     * task updates the local "Nickname" user data and reports the outcome to the listener.
     */
    static class SetNicknameTask extends AsyncTask<String, Void, Boolean> {
        String nickname;
        Account account;
        OnResultReceivedListener<Boolean> listener;

        public SetNicknameTask(Account account, OnResultReceivedListener<Boolean> listener) {
            this.account = account;
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(String... name) {
            // Only the first argument is used; setNickname always passes exactly one.
            nickname = name[0];
            // The change counts as successful only when the reply's FIELD_CODE equals
            // CODE_SUCCESS; any other code yields false.
            return (AccountServiceProxy.newInstance().changeNickname(nickname).getInt(AccountServiceProxy.FIELD_CODE) == AccountServiceProxy.CODE_SUCCESS);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The local copy changes only after the server has accepted the new name. This runs on
            // the main thread, and aBoolean is never null because doInBackground boxes a
            // comparison.
            if (aBoolean){
                //change nicname in AccountManager
                AccountManager accountManager = AccountManager.get(AsrUser.Instance.getContext());
                accountManager.setUserData(account, "Nickname", nickname);
            }
            // The listener gets true or false through onResult; its onFail is never called from
            // this task.
            if (listener != null)
                listener.onResult(aBoolean);
        }
    }

    /**
     * Sends the given profile to the server in the background and reports the outcome to the
     * listener.
     */
    static class SetUserProfileInfoTask extends AsyncTask<Void, Void, Bundle> {
        AccountServiceProxy proxy;
        UserProfileInfo profileInfo;
        OnResultReceivedListener<UserProfileInfo> listener;

        public SetUserProfileInfoTask(UserProfileInfo userProfileInfo, OnResultReceivedListener<UserProfileInfo> listener) {
            this.profileInfo = userProfileInfo;
            this.listener = listener;
        }

        @Override
        protected Bundle doInBackground(Void... voids) {
            if (proxy == null )
                proxy = AccountServiceProxy.newInstance();

            return proxy.setMyProfile(profileInfo);
        }

        @Override
        protected void onPostExecute(Bundle bundle) {
            super.onPostExecute(bundle);

            if (listener != null){
                if(bundle.getInt(AccountServiceProxy.FIELD_CODE) == AccountServiceProxy.CODE_SUCCESS){
                    // On success, the listener gets back the same object that was sent, not data
                    // read from the server's reply.
                    listener.onResult(profileInfo);
                }
                else{
                    listener.onFail();
                }
            }
        }
    }
}
