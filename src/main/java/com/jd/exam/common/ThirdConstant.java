/*
 * Static holders for third-party login state shared across screens: the Weibo auth objects and
 * token, the Tencent instance, the WeChat API handle and code, and the openid and login type
 * recorded during a login.
 */
package com.jd.exam.common;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class ThirdConstant {
	public static IUiListener listener;
	/**
	 * 新浪传递的参数
	 */
	public static WeiboAuth mWeiboAuth;
	public static SsoHandler mSsoHandler;
	public static Oauth2AccessToken mAccessToken;

	/**
	 * qq参数
	 */
	public static Tencent mTencent;

	/**
	 * 微信参数
	 */
	public static IWXAPI WXApi;
	/**
	 * Starts empty and false, so any check made before a WeChat login sees these defaults rather
	 * than null.
	 */
	public static String WX_CODE = "";
	public static boolean isWXLogin = false;
	public static String openid;
	public static String thirdType;

}
