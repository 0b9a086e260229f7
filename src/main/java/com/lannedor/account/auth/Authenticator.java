/*
 * Account authenticator for ACCOUNT_TYPE that AccountManager calls through the binder returned by
 * AuthenticationService. Adding an account, and any token request that cannot be met, are handed
 * to an activity by returning an Intent under KEY_INTENT. getAuthToken rejects other token types,
 * can return the cached token without a server call, and otherwise checks the stored password and
 * cached token through AccountServiceProxy. A successful check stores the new token in
 * AccountManager. The other operations return fixed results.
 */
package com.lannedor.account.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lannedor.account.act.AddAccountActivity;
import com.lannedor.account.act.ChangePasswordActivity;

public class Authenticator extends AbstractAccountAuthenticator {

	/**
	 * `getAuthToken()` has a boolean option-flag "GetCached". If true, the
	 * cached auth-token is returned as it is, without asking the server.
	 */
	public static final String OPTION_GET_CACHED = "GetCached";

	public static final String ACCOUNT_TYPE = "com.lannedor.account.authentication";
	public static final String AUTHTOKEN_TYPE = "ASR24";
	public static final String AUTHTOKEN_LABEL = "ASR24 AuthToken";

	// Authenticator version:
	public static final int VERSION = 1;

	static final String LOG_TAG = "AsrAccount";
	private final Context mContext;

	public Authenticator(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * Nothing is created here: the returned Intent opens AddAccountActivity, and the response it
	 * carries lets that activity report back to AccountManager.
	 */
	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response,
			String accountType, String authTokenType,
			String[] requiredFeatures, Bundle options) {
		final Bundle results = new Bundle();
		final Intent i = new Intent(mContext, AddAccountActivity.class);
		i.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		results.putParcelable(AccountManager.KEY_INTENT, i);
		return results;
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response,
			Account account, Bundle options) {
		return null;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response,
			String accountType) {
		// Property editing is not supported, and any call throws.
		throw new UnsupportedOperationException();
	}

	/**
	 * Only AUTHTOKEN_TYPE is served; a null authTokenType throws a NullPointerException at the
	 * comparison.
	 */
	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response,
			Account account, String authTokenType, Bundle options) throws NetworkErrorException {
		int scode = 0;
		Log.i(LOG_TAG, "Getting AuthToken...");

		// If the caller requested an authToken type we don't support, then
		// return an error
		if (!authTokenType.equalsIgnoreCase(AUTHTOKEN_TYPE)) {
			final Bundle result = new Bundle();
			result.putString(AccountManager.KEY_ERROR_MESSAGE,
					"invalid authTokenType");
			return result;
		}

		// Extract the username and password from the Account Manager, and ask
		// the server for an appropriate auth token
		AccountManager am = AccountManager.get(mContext);
		// Read up front because both the GetCached branch and the server check use it; it can be
		// null.
		String cachedauthToken = am.peekAuthToken(account, authTokenType);
		// With GetCached set, the cached token is returned without any check, even when it is
		// null.
		if (options != null && options.getBoolean(OPTION_GET_CACHED, false)) {
			final Bundle result = new Bundle();
			result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
			result.putString(AccountManager.KEY_ACCOUNT_TYPE, ACCOUNT_TYPE);
			result.putString(AccountManager.KEY_AUTHTOKEN, cachedauthToken);
			return result;
		}

		// If there is no stored password, the server is skipped and scode stays 0, so the flow
		// goes straight to the password prompt.
		String password = am.getPassword(account);
		if (password != null) {
			AccountServiceProxy proxy = AccountServiceProxy.newInstance();
			// The proxy's Bundle gives the new token under "Token" and the outcome under
			// FIELD_CODE.
			Bundle bundle = proxy.isTokenValid(account.name, password,
					authTokenType, cachedauthToken);
			String authToken = bundle.getString("Token");
			scode = bundle.getInt(AccountServiceProxy.FIELD_CODE);

			// if the auth-token was retrieved successfully
			if (scode == AccountServiceProxy.CODE_LOGIN_SUCCESS) {
				Log.i(LOG_TAG, "Authenticator got auth-token successfully");
				// The token is saved both as the auth token and as user data under the key
				// authTokenType.
				am.setAuthToken(account, authTokenType, authToken);
				am.setUserData(account, authTokenType, authToken);

				final Bundle result = new Bundle();
				result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
				result.putString(AccountManager.KEY_ACCOUNT_TYPE, ACCOUNT_TYPE);
				result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
				return result;
			} else if (scode == AccountServiceProxy.CODE_LOGIN_ERROR_NETWORK) {
				// Thrown so that AccountManager reports a network error to the caller instead of
				// showing a prompt.
				throw new NetworkErrorException("Network Error Status-Code=" + scode);
			}
		}

		// Reached when there is no password or the code is neither success nor network error.
		Log.i(LOG_TAG, "Error getting auth-token");
		// the password was missing or incorrect, return an Intent to an
		// Activity that will prompt the user for the password.
		Intent i = new Intent(mContext, ChangePasswordActivity.class);
		// The prompt receives the account name, the stored password (possibly null) and the status
		// code (0 when no password was stored).
		i.putExtra("Username", account.name);
		i.putExtra("Password", password);
		i.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		i.putExtra("status-code", scode);
		final Bundle result = new Bundle();
		result.putParcelable(AccountManager.KEY_INTENT, i);
		return result;
	}

	@Override
	public String getAuthTokenLabel(String authTokenType) {
		// No label is provided for any token type.
		return null;
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response,
			Account account, String[] features) {
		// Every feature query answers false.
		final Bundle result = new Bundle();
		result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
		return result;
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response,
			Account account, String authTokenType, Bundle options) {
		return null;
	}

	@Override
	public Bundle getAccountRemovalAllowed(
			AccountAuthenticatorResponse response, Account account)
			throws NetworkErrorException {
		// Removal is always allowed, with no server contact.
		final Bundle result = new Bundle();
		result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
		return result;
	}

}
