/*
 * Routes account queries to the authenticator package's AuthenticationService by starting it with
 * an Intent that carries a command code and a Messenger, then reading the "Data" entry of the
 * reply. Every public operation consults getAccountIfExist(); all but the addAccount overloads
 * stop early when no account exists, returning "", an invalid-user LoginResult, or calling onFail.
 * Blocking variants wait on a latch for up to ASYNC_TIMEOUT, while listener variants return at
 * once and get the reply through a Handler. The target package is found lazily from AccountManager
 * by authenticator type and kept in authenticatorPackageName, and user ids are cached per account
 * name.
 */
package com.lannedor.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import com.lannedor.account.auth.AuthenticationService;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Inherits getAccountIfExist() from LocalAsrUser and uses AsrUser.Instance.getContext() for every
 * system call, so that instance must already hold a context.
 */
class RemoteAsrUser extends LocalAsrUser
{
    //region Local Variables

    /// <summary>
    /// Local hash of user Ids. This keeps Account Name as key and Account ID as value. 
    /// </summary>
    HashMap<String, String> cachedUserIds;

    /// <summary>
    /// Local hash of system user Ids. This keeps Account Name as key and Account ID as value. 
    /// </summary>
    HashMap<String, String> cachedSystemUserIds;

    /// <summary>
    /// Time in milliseconds to wait for asynchronous calls to be done.
    /// </summary>
    static final long ASYNC_TIMEOUT = 5000;

    // Package name of the authenticator registered for the account type
    // com.lannedor.account.authentication. Authentication related info is retrieved
    // from the service of this package.
    String authenticatorPackageName;

    //endregion

    //region Constructor

    public RemoteAsrUser() {
        // Both caches start empty and are filled only by the getUserId and getSystemUserId
        // variants; nothing in this class removes entries.
        cachedUserIds = new HashMap<String, String>();
        cachedSystemUserIds = new HashMap<String, String>();
    }

    //endregion

    //region Public Methods
    public String getAuthToken() {
        if (getAccountIfExist() == null)
            return "";

        // If the service does not answer within ASYNC_TIMEOUT, the bundle comes back empty and
        // getString("Data") yields null rather than "".
        Bundle data = sendMessageAndGetData(AuthenticationService.MSG_COMMAND_PEEK_TOKEN);
        return data.getString("Data");
    }

    public void getAuthToken(final OnResultReceivedListener<String> listener)
    {
        Log.i("AsrAccount", "getting cached authToken");
        if (getAccountIfExist() == null)
        {
            listener.onFail();
        }
        else
        {
            // The callback runs on the Looper of the thread that called this method, because the
            // listener overload of sendMessageAndGetData builds its Handler there.
            sendMessageAndGetData(AuthenticationService.MSG_COMMAND_PEEK_TOKEN, new OnMessageReceivedListener()
            {
                public void onMessageReceived(Bundle data)
                {
                    if (listener != null)
                        listener.onResult(data.getString("Data"));
                }
            });
        }
    }

    public void login(final OnLoginResultReceivedListener listener)
    {
        Log.i("AsrAccount", "getting cached authToken");
        if (getAccountIfExist() == null)
        {
            if(listener != null)
                listener.OnLoginResult(new LoginResult(LoginResult.RESULT_CODE_INVALID_USER));
        }
        else
        {
            // The service replies with a serialized LoginResult under "Data", which is cast back
            // here.
            sendMessageAndGetData(AuthenticationService.MSG_COMMAND_LOGIN, new OnMessageReceivedListener()
            {
                public void onMessageReceived(Bundle data)
                {
                    if (listener != null)
                        listener.OnLoginResult((LoginResult) data.getSerializable("Data"));
                }
            });
        }
    }

    public LoginResult login()
    {
        // With no account, returns RESULT_CODE_INVALID_USER without contacting the service.
        if (getAccountIfExist() == null)
            return new LoginResult(LoginResult.RESULT_CODE_INVALID_USER);

        // On a timeout the bundle is empty, so getSerializable returns null and the cast result is
        // null.
        Bundle data = sendMessageAndGetData(AuthenticationService.MSG_COMMAND_LOGIN);
        return (LoginResult) data.getSerializable("Data");
    }

    /**
     * Passes null extras, so the launched intent carries only the Locale.
     */
    public void addAccount(Activity activity, int requestCode, Locale locale)
    {
        addAccount(activity, requestCode, null, locale);
    }

    /**
     * Does nothing when an account already exists; otherwise launches the authenticator's
     * add-account screen for a result delivered to activity with requestCode.
     */
    public void addAccount(Activity activity, int requestCode, Intent extraData, Locale locale)
    {
        if (getAccountIfExist() == null)
        {
            // The authenticator type is matched by exact string, and the first matching
            // description wins.
            AuthenticatorDescription[] authenticatorDescriptions = AccountManager.get(AsrUser.Instance.getContext()).getAuthenticatorTypes();
            AuthenticatorDescription authDescription = null;
            if(authenticatorDescriptions != null)
                for(AuthenticatorDescription d: authenticatorDescriptions)
                    if("com.lannedor.account.authentication".equals(d.type)) {
                        authDescription = d;
                        break;
                    }
            // Several installed apps may handle this action, so the matches are filtered below by
            // the authenticator's package.
            Intent intent = new Intent("com.lannedor.account.ADD_ACCOUNT");

            // Find the activities that handle the action
            List<ResolveInfo> infos = AsrUser.Instance.getContext().getPackageManager().queryIntentActivities(intent, 0);
            for(ResolveInfo info: infos) {
                // Only pick the activity that belongs to the registered packageName
                if(info.activityInfo != null && info.activityInfo.applicationInfo != null &&
                        info.activityInfo.applicationInfo.packageName.equals(authDescription.packageName)) {
                    ActivityInfo activityInfo = info.activityInfo;
                    Intent i = new Intent("com.lannedor.account.ADD_ACCOUNT");
                    // Locale is put before extraData is merged, so an extraData entry named
                    // "Locale" replaces it.
                    i.putExtra("Locale", locale);
                    if(extraData != null)
                        i.putExtras(extraData);
                    i.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                    activity.startActivityForResult(i, requestCode);
                    break;
                }
            }
        }
    }

    /**
     * Uses the same authenticator lookup as addAccount, but only when an account already exists.
     */
    public void changeUsername(Activity activity, int requestCode, Locale locale) {
        if (getAccountIfExist() == null)
            return;

        AuthenticatorDescription[] authenticatorDescriptions = AccountManager.get(AsrUser.Instance.getContext()).getAuthenticatorTypes();
        AuthenticatorDescription authDescription = null;
        if(authenticatorDescriptions != null)
            for(AuthenticatorDescription d: authenticatorDescriptions)
                if("com.lannedor.account.authentication".equals(d.type)) {
                    authDescription = d;
                    break;
                }
        Intent intent = new Intent("com.lannedor.account.CHANGE_USERNAME");

        // Find the activities that handle the action
        List<ResolveInfo> infos = AsrUser.Instance.getContext().getPackageManager().queryIntentActivities(intent, 0);
        for(ResolveInfo info: infos) {
            // Only pick the activity that belongs to the registered packageName
            if(info.activityInfo != null && info.activityInfo.applicationInfo != null &&
                    info.activityInfo.applicationInfo.packageName.equals(authDescription.packageName)) {
                ActivityInfo activityInfo = info.activityInfo;
                Intent i = new Intent("com.lannedor.account.CHANGE_USERNAME");
                i.putExtra("Locale", locale);
                i.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));

                // A requestCode of 0 or less starts the screen without a result; for example 5
                // makes activity receive onActivityResult with code 5.
                if (requestCode <= 0)
                    activity.startActivity(i);
                else
                    activity.startActivityForResult(i, requestCode);
                break;
            }
        }
    }

    /// <summary>
    /// Gets the UserId of the currently logged-in user.
    /// </summary>
    public String getUserId() {
        Account account = getAccountIfExist();
        if (account == null)
            return "";

        // The cache is keyed by account name, so switching accounts misses and fetches again, and
        // a null or empty cached value also triggers a new service call.
        String userId = cachedUserIds.get(account.name);
        if(TextUtils.isEmpty(userId)) {
            Bundle data = sendMessageAndGetData(AuthenticationService.MSG_COMMAND_GET_USERID);
            userId = data.getString("Data");
            // Whatever the service returned is stored, including null after a timeout, which the
            // isEmpty check above treats as a miss next time.
            cachedUserIds.put(account.name, userId);
        }

        return userId;
    }

    /**
     * Returns without any callback when listener is null, so no service call is made.
     */
    public void getUserId(final OnResultReceivedListener<java.lang.String> listener) {
        if (listener == null)
            return;

        final Account account = getAccountIfExist();
        if (account == null)
        {
            listener.onFail();
            return;
        }

        // A cache hit answers synchronously on the calling thread; a miss answers later from the
        // service reply and stores it first.
        String userId = cachedUserIds.get(account.name);
        if(TextUtils.isEmpty(userId))
            sendMessageAndGetData(AuthenticationService.MSG_COMMAND_GET_USERID, new OnMessageReceivedListener()
            {
                @Override
                public void onMessageReceived(Bundle data)
                {
                    String userId = data.getString("Data");
                    cachedUserIds.put(account.name, userId);
                    listener.onResult(userId);
                }
            });
        else
            listener.onResult(userId);
    }

    /**
     * Same cache-then-service flow as getUserId, but with its own map and the GET_SYS_USERID
     * command.
     */
    public String getSystemUserId() {
        Account account = getAccountIfExist();
        if (account == null)
            return "";

        String userId = cachedSystemUserIds.get(account.name);
        if(TextUtils.isEmpty(userId)) {
            Bundle data = sendMessageAndGetData(AuthenticationService.MSG_COMMAND_GET_SYS_USERID);
            userId = data.getString("Data");
            cachedSystemUserIds.put(account.name, userId);

        }

        return userId;
    }

    /**
     * Mirrors getUserId(listener) using cachedSystemUserIds.
     */
    public void getSystemUserId(final OnResultReceivedListener<java.lang.String> listener) {
        if (listener == null)
            return;

        final Account account = getAccountIfExist();
        if (account == null)
        {
            listener.onFail();
            return;
        }

        String systemUserId = cachedSystemUserIds.get(account.name);
        if(TextUtils.isEmpty(systemUserId))
            sendMessageAndGetData(AuthenticationService.MSG_COMMAND_GET_SYS_USERID, new OnMessageReceivedListener()
            {
                @Override
                public void onMessageReceived(Bundle data)
                {
                    String systemUserId = data.getString("Data");
                    cachedSystemUserIds.put(account.name, systemUserId);
                    listener.onResult(systemUserId);
                }
            });
        else
            listener.onResult(systemUserId);
    }

    /// <summary>
    /// Gets the Nick name of the logged in user. 
    /// </summary>
    public String getNickname() {
        // Not cached: every call goes to the service and blocks until a reply or the timeout.
        if (getAccountIfExist() == null)
            return "";

        Bundle data = sendMessageAndGetData(AuthenticationService.MSG_COMMAND_GET_NICKNAME);
        return data.getString("Data");
    }

    /**
     * Not cached; each call starts the service with GET_NICKNAME.
     */
    public void getNickname(final OnResultReceivedListener<String> listener) {
        if (listener == null)
            return;

        if (getAccountIfExist() == null) {
            listener.onFail();
            return;
        }

        sendMessageAndGetData(AuthenticationService.MSG_COMMAND_GET_NICKNAME, new OnMessageReceivedListener()
        {
            @Override
            public void onMessageReceived(Bundle data)
            {
                if (listener != null)
                    listener.onResult(data.getString("Data"));
            }
        });
    }

    /**
     * Unlike getNickname(listener), a null listener is allowed here; the request is still sent and
     * its reply ignored.
     */
    public void setNickname(String nickname, final OnResultReceivedListener<Boolean> listener) {
        if (getAccountIfExist() == null) {
            if (listener != null)
                listener.onFail();
            return;
        }

        // The new nickname travels as the intent's "Data" extra; the reply's "Data" is read as a
        // boolean success flag, which is false if that key is absent.
        sendMessageAndGetData(AuthenticationService.MSG_COMMAND_SET_NICKNAME, nickname, new OnMessageReceivedListener() {
            @Override
            public void onMessageReceived(Bundle data) {
                if (listener != null)
                    listener.onResult(data.getBoolean("Data"));
            }
        });
    }

    //endregion

    //region Private Methods

    Bundle sendMessageAndGetData(final int i)
    {
        // The lookup returns "" when no authenticator is registered, so this retry runs on every
        // call until one is found.
        if(TextUtils.isEmpty(authenticatorPackageName))
            authenticatorPackageName = getAuthenticatorPackageName();
        // A fresh latch and bundle per call keep concurrent requests from seeing each other's
        // replies.
        final CountDownLatch latch = new CountDownLatch(1);
        final Bundle bundle = new Bundle();

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(authenticatorPackageName, "com.lannedor.account.auth.AuthenticationService"));
        // The Handler is bound to the main Looper, so the reply is processed there while the
        // calling thread waits on the latch.
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Log.i("AsrAccount", "receiving service message");
                // Only a reply whose what equals the sent command counts; other messages leave the
                // latch closed.
                if (msg.what == i) {
                    final Bundle data = msg.getData();
                    bundle.putAll(data);
                    latch.countDown();
                }
            }
        });
        intent.putExtra("Messenger", messenger);
        intent.putExtra("Command", i);
        Log.i("AsrAccount", "starting service...");
        // The command and Messenger ride on the start intent, so the service needs no binding and
        // answers through the Messenger.
        AsrUser.Instance.getContext().startService(intent);
        try {
            // The await result is ignored: after 5000 ms the method returns whatever the bundle
            // holds, possibly nothing.
            latch.await(ASYNC_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A reply that arrives after the timeout still copies into this bundle, but the caller has
        // already returned it.
        return bundle;
    }

    void sendMessageAndGetData(final int i, final OnMessageReceivedListener listener)
    {
        sendMessageAndGetData(i, null, listener);
    }

    /**
     * Fire-and-forget counterpart of the blocking overload; extraData, when not null, is sent as
     * the "Data" extra.
     */
    void sendMessageAndGetData(final int i, String extraData, final OnMessageReceivedListener listener)
    {
        if(TextUtils.isEmpty(authenticatorPackageName))
            authenticatorPackageName = getAuthenticatorPackageName();

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(authenticatorPackageName, "com.lannedor.account.auth.AuthenticationService"));
        // new Handler() uses the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        Messenger messenger = new Messenger(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log.i("AsrAccount", "receiving service message");
                // Replies for other commands are ignored, and a null listener drops a matching
                // reply silently.
                if(msg.what == i) {
                    final Bundle data = msg.getData();
                    if (listener != null)
                        listener.onMessageReceived(data);
                }
            }
        });
        if(extraData != null)
            intent.putExtra("Data", extraData);
        intent.putExtra("Messenger", messenger);
        intent.putExtra("Command", i);
        Log.i("AsrAccount", "starting service...");
        AsrUser.Instance.getContext().startService(intent);
    }

    /**
     * Returns the package of the first authenticator registered for
     * com.lannedor.account.authentication, or "" when none is registered.
     */
    String getAuthenticatorPackageName() {
        // getAuthenticatorTypes lists every authenticator registered on the device; only the type
        // string is compared.
        AuthenticatorDescription[] authenticatorDescriptions = AccountManager.get(AsrUser.Instance.getContext()).getAuthenticatorTypes();
        if(authenticatorDescriptions != null)
            for(AuthenticatorDescription d: authenticatorDescriptions)
                if("com.lannedor.account.authentication".equals(d.type))
                    return d.packageName;
        return "";
    }

    /**
     * Callback for one service reply; data is the Bundle carried by the reply Message.
     */
    interface OnMessageReceivedListener
    {
        void onMessageReceived(Bundle data);
    }
    //endregion
}
