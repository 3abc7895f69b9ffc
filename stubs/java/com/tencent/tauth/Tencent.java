// Stand-in for the QQ SDK (com.tencent.tauth.Tencent), written for this app. No QQ client: login
// signs in only the account that setStubOpenid (a test) or the system property "stub.qq.openid"
// names, handing the listener an org.json.JSONObject {ret, openid, access_token, expires_in};
// with none it reports a cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /** Lifetime, in seconds, of the tokens this stand-in hands out. */
    private static final long EXPIRES_IN = 7776000;

    private static String stubOpenid;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Names the QQ account that the next sign-ins return (null: back to the system property). */
    public static void setStubOpenid(String openid) {
        stubOpenid = openid;
    }

    /** No session is kept between sign-ins. */
    public boolean isSessionValid() {
        // Always false in this stub, unlike the QQ SDK, which reports whether a stored token is
        // still valid.
        return false;
    }

    /**
     * scope is ignored here, while the QQ SDK asks for those permissions.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        String openid = stubOpenid != null ? stubOpenid : System.getProperty("stub.qq.openid");
        if (openid == null || openid.length() == 0) {
            listener.onCancel();
            return 0;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openid);
            response.put("access_token", "qq-token-" + openid);
            response.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
            return 0;
        }
        listener.onComplete(response);
        return 0;
    }

    /** The answer was already given in login; nothing comes back through the activity result. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
