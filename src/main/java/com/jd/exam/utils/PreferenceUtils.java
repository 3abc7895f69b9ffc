/*
 * Reads, writes and removes long, int, String and boolean values in one private SharedPreferences
 * file named "JDExam". Every method checks its context and key first, and the String and Boolean
 * writes also check the value. A null argument makes a write or remove do nothing and makes a read
 * return its default. Writes use commit, so each call finishes storing before it returns.
 */
package com.jd.exam.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferenceUtils {

	private static final String TABLE = "JDExam";
	private static final int MODE = Context.MODE_PRIVATE;

	public static void savePreferences(Context context, String key, long value) {
		if (key != null && context != null) {
			SharedPreferences preferences = context.getSharedPreferences(TABLE, MODE);
			Editor editor = preferences.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}

	public static void savePreferences(Context context, String key, int value) {
		if (key != null && context != null) {
			SharedPreferences preferences = context.getSharedPreferences(TABLE, MODE);
			Editor editor = preferences.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}

	public static void savePreferences(Context context, String key, String value) {
		// A null value is not written, so any earlier value stays in place; removePreferences is
		// the way to clear a key.
		if (key != null && context != null && value != null) {
			SharedPreferences preferences = context.getSharedPreferences(TABLE, MODE);
			Editor editor = preferences.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	public static void savePreferences(Context context, String key, Boolean value) {
		// Takes a boxed Boolean so that null can be checked before putBoolean unboxes it.
		if (key != null && context != null && value != null) {
			SharedPreferences preferences = context.getSharedPreferences(TABLE, MODE);
			Editor editor = preferences.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public static long readLongPreferences(Context context, String key) {
		long value = 0L;
		if (key != null && context != null) {
			SharedPreferences preferences = context.getSharedPreferences(TABLE, MODE);
			// Returns 0 both for a missing key and for a failed argument check, so 0 does not tell
			// an absent key from a stored zero.
			value = preferences.getLong(key, 0);
		}
		return value;
	}
	public static int readIntPreferences(Context context, String key) {
		int value = 0;
		if (key != null && context != null) {
			SharedPreferences preferences = context.getSharedPreferences(TABLE, MODE);
			value = preferences.getInt(key, 0);
		}
		return value;
	}

	public static boolean readBoolPreferences(Context context, String key) {
		boolean value = false;
		if (key != null && context != null) {
			SharedPreferences preferences = context.getSharedPreferences(TABLE, MODE);
			// Gives false for a missing key, the same as for a null context or key.
			value = preferences.getBoolean(key, false);
		}
		return value;
	}

	public static String readStrPreferences(Context context, String key) {
		String value = null;
		if (key != null && context != null) {
			SharedPreferences preferences = context.getSharedPreferences(TABLE, MODE);
			// Gives null for a missing key, the same as for a null context or key.
			value = preferences.getString(key, null);
		}
		return value;
	}

	public static void removePreferences(Context context, String key) {
		if (context != null && key != null) {
			SharedPreferences preferences = context.getSharedPreferences(TABLE, MODE);
			Editor editor = preferences.edit();
			editor.remove(key);
			editor.commit();
		}
	}

	/**
	 * clear wipes every key in "JDExam" and only in that file.
	 */
	public static void removeAllPreferences(Context context) {
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences(TABLE, MODE);
			Editor editor = preferences.edit();
			editor.clear();
			editor.commit();
		}
	}

}
