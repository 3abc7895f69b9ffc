/*
 * Shows short toasts from a string or from a string resource id. Only the string form sets
 * horizontal-center gravity; the resource form keeps the default position.
 */
package com.jd.exam.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

	public static void show(Context mContext, String msg) {
		Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_HORIZONTAL , 0, 0);
		toast.show();
	}
	
	public static void show(Context mContext, int msg) {
		Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

}
