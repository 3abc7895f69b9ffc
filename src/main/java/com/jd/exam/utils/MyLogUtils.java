/*
 * Logging front end in which each level method forwards to println with a default tag ("DEBUG",
 * "INFO", "WARN", "ERR"). When isDebug is set, messages go to the Android log. Otherwise every
 * message, whatever its level, is reported as an error through MobclickAgent.
 */
package com.jd.exam.utils;

import android.util.Log;

import com.jd.exam.common.MyApplication;
import com.umeng.analytics.MobclickAgent;

public class MyLogUtils {
	public static boolean isDebug = false;

	public static void d(String msg) {
		d("DEBUG", msg);
	}

	public static void d(String tag, String msg) {
		println(Log.DEBUG, tag, msg, null);
	}

	public static void i(String msg) {
		i("INFO", msg);
	}

	public static void i(String tag, String msg) {
		println(Log.INFO, tag, msg, null);
	}

	public static void w(String msg) {
		w("WARN", msg);
	}

	public static void w(String tag, String msg) {
		println(Log.WARN, tag, msg, null);
	}

	public static void e(String msg) {
		e("ERR", msg);
	}

	/**
	 * A null exception is ignored; otherwise its toString becomes the message and the tag is
	 * empty.
	 */
	public static void e(Exception ex) {
		if (ex != null) {
			println(Log.ERROR, "", ex.toString(), ex);
		}
	}

	public static void e(String tag, String msg) {
		println(Log.ERROR, tag, msg, null);
	}

	public static void println(int priority, String tag, String msg, Exception ex) {
		if (isDebug) {
			if (tag == null)
				tag = "";
			if (ex != null) {
				// An exception is always logged at error level, whatever priority was passed.
				Log.e(tag, msg, ex);
			} else {
				Log.println(priority, tag, msg);
			}
		} else {
			if (ex == null) {
				MobclickAgent.reportError(MyApplication.getContextObject(), msg);
			} else {
				MobclickAgent.reportError(MyApplication.getContextObject(), ex);
			}
		}
	}

}
