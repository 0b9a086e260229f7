/*
 * Converts strings, lists and Bundle entries into typed values, replacing failures with
 * caller-supplied defaults and logging the bad input under the "AsrAccount" tag. A list stored in
 * a Bundle is spread over indexed keys such as "ids[0]" and "ids[1]", which getArraySerializable
 * reads back in the same order.
 */
package com.lannedor.account.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ConvertUtil {
	static final String LOG_TAG = "AsrAccount";

	/**
	 * Null, blank or out-of-range text such as "12a" or "3000000000" makes Integer.parseInt throw;
	 * that is logged and answered with defaultValue.
	 */
	public static int parseInt(String intStr, int defaultValue) {
		try {
			return Integer.parseInt(intStr);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error parsing \"" + intStr + "\"");
			return defaultValue;
		}
	}

	public static long parseLong(String longStr, long defaultValue) {
		try {
			return Long.parseLong(longStr);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error parsing \"" + longStr + "\"");
			return defaultValue;
		}
	}

	/**
	 * Boolean.parseBoolean does not throw: it yields true only for "true" in any letter case and
	 * false for everything else, null included.
	 */
	public static boolean parseBoolean(String boolStr, boolean defaultValue) {
		try {
			return Boolean.parseBoolean(boolStr);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error parsing \"" + boolStr + "\"");
			return defaultValue;
		}
	}

	public static float parseFloat(String floatStr, float defaultValue) {
		try {
			return Float.parseFloat(floatStr);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error parsing \"" + floatStr + "\"");
			return defaultValue;
		}
	}

	public static double parseDouble(String doubleStr, double defaultValue) {
		try {
			return Double.parseDouble(doubleStr);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error parsing \"" + doubleStr + "\"");
			return defaultValue;
		}
	}

	/**
	 * Null or empty input gives null, not an empty array, and a null element fails when it is
	 * unboxed.
	 */
	public static long[] toPrimaryLongArray(List<Long> array) {
		long[] result = null;
		if (array != null && array.size() != 0) {
			result = new long[array.size()];
			for (int i = 0; i < array.size(); i++) {
				result[i] = array.get(i);
			}
		}

		return result;
	}

	public static Calendar parseCalendar(String dateStr, String format, Calendar defaultValue) {
		try {
			// Parsing uses the default locale; unparseable text or a null format ends in the catch
			// and returns defaultValue.
			Date date = new SimpleDateFormat(format).parse(dateStr);
			Calendar result = Calendar.getInstance();
			result.setTimeInMillis(date.getTime());
			return result;
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error parsing \"" + dateStr + "\"");
			return defaultValue;
		}
	}

	/**
	 * The separator is a regular expression, so "1, x,3" split on "," gives [1, 3]: entries are
	 * trimmed and those that fail to parse are dropped. Null or empty input gives an empty list,
	 * never null.
	 */
	public static List<Long> parseLongArray(String idList, String separator){
		List<Long> result = new ArrayList<Long>();
		if(!TextUtils.isEmpty(idList)){
			String[] ids = idList.split(separator);
			if(ids != null){
				for(String idStr: ids){
					long id = ConvertUtil.parseLong(idStr.trim(), Long.MIN_VALUE);
					// Long.MIN_VALUE marks a failed parse, so an entry that really holds that
					// value is dropped as well.
					if(id != Long.MIN_VALUE){
						result.add(Long.valueOf(id));
					}
				}
			}
		}
		return result;
	}

	/**
	 * Null items writes nothing, and a shorter list written over a longer one leaves the old
	 * higher indices in place, where getArraySerializable will still find them.
	 */
	public static void putArraySerializable(Bundle bundle, String key, List<? extends Serializable> items) {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				bundle.putSerializable(key + "[" + i + "]", items.get(i));
			}
		}
	}

	public static <T extends Serializable> List<T> getArraySerializable(Bundle bundle, String key) {
		List<T> result = new ArrayList<T>();
		if (bundle != null) {
			int i = 0;
			while (true) {
				String lookupKey = key + "[" + i + "]";
				// Reading stops at the first missing index, so entries after a gap are never
				// returned.
				if (bundle.containsKey(lookupKey)) {
					@SuppressWarnings("unchecked")
					T s = (T) bundle.getSerializable(lookupKey);
					result.add(s);
				} else break;

				i++;
			}
		}

		return result;
	}
}
