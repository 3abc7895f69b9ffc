// Stand-in for the Umeng push SDK's click handler (com.umeng.message.UmengNotificationClickHandler),
// written for this app. The app overrides both methods.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void launchApp(Context context, UMessage msg) {
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
