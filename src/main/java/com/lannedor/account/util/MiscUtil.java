package com.lannedor.account.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Format checks for the usernames the account server accepts: an e-mail address or an Iranian
 * mobile number (09xxxxxxxxx, also written 9xxxxxxxxx, 989xxxxxxxxx, +989xxxxxxxxx or 00989xxxxxxxxx).
 */
public class MiscUtil
{
	private static final Pattern EMAIL_PATTERN = Pattern.compile(
			"[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
	private static final Pattern MOBILE_PATTERN = Pattern.compile("(\\+98|0098|98|0)?9\\d{9}");

	public static boolean isValidEmailFormat(String value)
	{
		return !TextUtils.isEmpty(value) && EMAIL_PATTERN.matcher(value.trim()).matches();
	}

	public static boolean isValidMobileNumberFormat(String value)
	{
		return !TextUtils.isEmpty(value) && MOBILE_PATTERN.matcher(value.trim()).matches();
	}
}
