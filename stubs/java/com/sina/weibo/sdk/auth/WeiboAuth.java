// Stand-in for the Weibo SDK's app description (com.sina.weibo.sdk.auth.WeiboAuth), written for this app.
// Nothing is read from it: the sign-in stand-in needs no app key.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }
}
