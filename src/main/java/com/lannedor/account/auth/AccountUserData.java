/*
 * Holds the three user fields (nickname, user ID, system user ID) and converts them to and from a
 * Bundle, using the FIELD_* constants as keys.
 */
package com.lannedor.account.auth;

import android.os.Bundle;

/**
 * This class encapsulates user-info that can be converted to and from a
 * Bundle.
 *
 */
public class AccountUserData {

	public static final String FIELD_NICKNAME = "Nickname";
	public static final String FIELD_USER_ID = "UserID";
	public static final String FIELD_SYSTEM_USER_ID = "SystemUserID";

	String nickname;
	String userId;
	String systemUserId;

	public AccountUserData() {
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSystemUserId() {
		return systemUserId;
	}

	public void setSystemUserId(String sysUserId) {
		this.systemUserId = sysUserId;
	}
	
	/**
	 * Stores each field as it is, including null values; fromBundle reads the same three keys
	 * back.
	 */
	public Bundle toBundle() {
		Bundle data = new Bundle();
		data.putString(FIELD_NICKNAME, nickname);
		data.putString(FIELD_USER_ID, userId);
		data.putString(FIELD_SYSTEM_USER_ID, systemUserId);
		return data;
	}

	/**
	 * A key that is missing or null reads as the empty string, so a null field becomes "" after a
	 * round trip; data must not be null.
	 */
	public static AccountUserData fromBundle(Bundle data) {
		AccountUserData userData = new AccountUserData();
		userData.setNickname(data.getString(FIELD_NICKNAME, ""));
		userData.setUserId(data.getString(FIELD_USER_ID, ""));
		userData.setSystemUserId(data.getString(FIELD_SYSTEM_USER_ID, ""));
		return userData;
	}

}
