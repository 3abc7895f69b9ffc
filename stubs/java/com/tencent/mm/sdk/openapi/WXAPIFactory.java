// Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory), written for this
// app. No WeChat client: sendReq(SendAuth.Req) starts the app's entry activity
// <package>.wxapi.WXEntryActivity at once, carrying the answer in the Intent; handleIntent there hands
// the entry activity a SendAuth.Resp. The code is the one setStubCode (a test) or the system property
// "stub.wx.code" names (errCode ERR_OK); with none the answer is a cancel (ERR_USER_CANCEL, no code).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    private static final String EXTRA_ERR_CODE = "stub.wx.errCode";
    private static final String EXTRA_CODE = "stub.wx.code";
    private static final String EXTRA_STATE = "stub.wx.state";

    private static String stubCode;

    /** Names the code that the next sign-ins return (null: back to the system property). */
    public static void setStubCode(String code) {
        stubCode = code;
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                // Always true in this stub, unlike the WeChat SDK, which checks that the WeChat
                // client is installed.
                return true;
            }

            @Override
            public boolean registerApp(String appId) {
                // Registers nothing and always succeeds here, unlike the WeChat SDK, which
                // registers the app id with WeChat.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Any other request gives false here; the WeChat SDK also sends other requests,
                // such as shares.
                if (!(req instanceof SendAuth.Req)) {
                    return false;
                }
                String code = stubCode != null ? stubCode : System.getProperty("stub.wx.code");
                boolean signedIn = code != null && code.length() > 0;
                Intent intent = new Intent();
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
                intent.putExtra(EXTRA_ERR_CODE, signedIn ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
                intent.putExtra(EXTRA_CODE, signedIn ? code : null);
                intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                resp.code = intent.getStringExtra(EXTRA_CODE);
                resp.state = intent.getStringExtra(EXTRA_STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
