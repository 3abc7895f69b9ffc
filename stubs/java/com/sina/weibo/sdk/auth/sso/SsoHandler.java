// Stand-in for the Weibo SDK's sign-in handler (com.sina.weibo.sdk.auth.sso.SsoHandler), written for
// this app. No Weibo client: authorize signs in only the account that setStubUid (a test) or the
// system property "stub.weibo.uid" names; with none it reports a cancel.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    /** Lifetime, in seconds, of the tokens this stand-in hands out. */
    private static final String EXPIRES_IN = "86400";

    private static String stubUid;

    /**
     * Both arguments are ignored in this stub, while the Weibo SDK uses them to launch its
     * sign-in.
     */
    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
    }

    /** Names the Weibo account that the next sign-ins return (null: back to the system property). */
    public static void setStubUid(String uid) {
        stubUid = uid;
    }

    public void authorize(WeiboAuthListener listener) {
        authorize(listener, null);
    }

    public void authorize(WeiboAuthListener listener, String packageName) {
        String uid = stubUid != null ? stubUid : System.getProperty("stub.weibo.uid");
        if (uid == null || uid.length() == 0) {
            listener.onCancel();
            return;
        }
        Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", "wb-token-" + uid);
        values.putString("expires_in", EXPIRES_IN);
        listener.onComplete(values);
    }

    /** The answer was already given in authorize; nothing comes back through the activity result. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
