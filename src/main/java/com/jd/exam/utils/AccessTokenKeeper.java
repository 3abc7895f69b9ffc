/*
 * Saves a Weibo token's uid and token string to preferences so they outlast the process; nothing
 * here reads them back.
 */
package com.jd.exam.utils;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo token in the private preferences file "weibo_access_token".
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "weibo_access_token";

    /**
     * Stores keys "uid" and "access_token"; a null token stores nothing.
     */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null context is skipped too, so neither argument needs checking by the caller.
        if (context == null || token == null) {
            return;
        }
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .commit();
    }
}
