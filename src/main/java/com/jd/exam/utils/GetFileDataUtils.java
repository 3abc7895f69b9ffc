/*
 * Reads the stored "UserName" from the "APDEFAULT" preferences to tell whether a user is logged in
 * and which one.
 */
package com.jd.exam.utils;

import android.content.Context;

public class GetFileDataUtils {
	
	public static boolean isUserName(Context context){
		boolean isLogin = true;
		Object userName = MySharedPreferencesUtils.getData(context, "APDEFAULT", "UserName", String.class);
		// An empty stored name counts as logged out.
		if(userName.toString().equals("")){
			isLogin = false;
		}
		return isLogin;
	}
	
	public static String getUserName(Context context){
		Object userName = MySharedPreferencesUtils.getData(context, "APDEFAULT", "UserName", String.class);
		return userName.toString();
	}
}
