// Stand-in for the Umeng online-config SDK (com.umeng.onlineconfig.OnlineConfigAgent), written for
// this app. No online parameters: every value is the empty string (the app reads that as unreachable).
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {

    private static final OnlineConfigAgent instance = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    public void updateOnlineConfig(Context context) {
    }

    public void setDebugMode(boolean debug) {
    }

    public String getConfigParams(Context context, String key) {
        return "";
    }
}
